/*
 * Carries a list of specification records, each holding seven String fields and a boolean write
 * flag, with plain getters and setters and no logic. The outer class and DataBean both implement
 * Serializable without declaring a serialVersionUID. Java therefore derives the default one from
 * the class shape, so adding, removing or retyping a field can make older serialized copies
 * unreadable.
 */
package evrinia.jytec.com.model;

import java.io.Serializable;
import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class GoodsSpecsModel  extends BaseModel implements Serializable {

    /**
     * Null until setData is called; getData hands out this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean  implements Serializable {

        private String ident;
        private String specs_name;
        private String specs_color;
        private String specs_prices;
        private String specs_mark_prices;
        private String specs_remark;
        private String specs_photo;
        /**
         * Defaults to false and has no counterpart in GoodsListModel's GoodsSpecsDeatilsDataBean.
         */
        private boolean write;

        public boolean isWrite() {
            return write;
        }

        public void setWrite(boolean write) {
            this.write = write;
        }

        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getSpecs_name() {
            return specs_name;
        }

        public void setSpecs_name(String specs_name) {
            this.specs_name = specs_name;
        }

        public String getSpecs_color() {
            return specs_color;
        }

        public void setSpecs_color(String specs_color) {
            this.specs_color = specs_color;
        }

        public String getSpecs_prices() {
            return specs_prices;
        }

        public void setSpecs_prices(String specs_prices) {
            this.specs_prices = specs_prices;
        }

        public String getSpecs_mark_prices() {
            return specs_mark_prices;
        }

        public void setSpecs_mark_prices(String specs_mark_prices) {
            this.specs_mark_prices = specs_mark_prices;
        }

        public String getSpecs_remark() {
            return specs_remark;
        }

        public void setSpecs_remark(String specs_remark) {
            this.specs_remark = specs_remark;
        }

        public String getSpecs_photo() {
            return specs_photo;
        }

        public void setSpecs_photo(String specs_photo) {
            this.specs_photo = specs_photo;
        }
    }

}
