/*
 * Holds the reply listing a goods item's attributes, each with its options. Rows are read only
 * through getters, except for option_text, which has a setter. GoodsAttrOptAdapter writes edited
 * text into the first option of each attribute through that setter. The edited model can then be
 * read back from the same objects.
 */
package evrinia.jytec.com.model;

import java.io.Serializable;
import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * The attributes of a goods item with their options. It travels in an Intent, so it and its rows
 * are Serializable; the BaseModel fields are not carried.
 */
public class GoodsAttrOptModel extends BaseModel implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One attribute. Apart from its name and options, the flags and counts shown here are only
     * read back through getters.
     */
    public static class DataBean implements Serializable {

        private String attr_id;
        private String attr_name;
        private boolean attr_checkbox;
        private boolean attr_readonly;
        private int attr_max_selection;
        /**
         * A separate number from the server; nothing here ties it to the size of attr_opt_details.
         */
        private int attr_opt_count;
        /**
         * GoodsAttrOptAdapter reads and edits element 0 only, so this list must not be empty for
         * attributes shown there.
         */
        private List<AttrOptDetailsBean> attr_opt_details;

        public String getAttr_id() {
            return attr_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public boolean getAttr_checkbox() {
            return attr_checkbox;
        }

        public boolean getAttr_readonly() {
            return attr_readonly;
        }

        public int getAttr_max_selection() {
            return attr_max_selection;
        }

        public int getAttr_opt_count() {
            return attr_opt_count;
        }

        public List<AttrOptDetailsBean> getAttr_opt_details() {
            return attr_opt_details;
        }

        public static class AttrOptDetailsBean implements Serializable {

            private String option_id;
            private String option_text;
            private boolean option_selected;

            public String getOption_id() {
                return option_id;
            }

            public String getOption_text() {
                return option_text;
            }

            /**
             * The only setter in the attribute and option rows; it is called on every edit in the
             * attribute editor.
             */
            public void setOption_text(String option_text) {
                this.option_text = option_text;
            }

            public boolean getOption_selected() {
                return option_selected;
            }
        }
    }
}
