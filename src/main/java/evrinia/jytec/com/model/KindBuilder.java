/*
 * Holds a reply of top-level classes, each carrying its sub-classes as KindModel rows. Because of
 * that shared row type, the same KindAdapter can list either level.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * A category with its classes.
 */
public class KindBuilder extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String ident;
        private String classes_name;
        /**
         * Given by the server as its own field; nothing here derives it from classes_sub_details.
         */
        private int classes_sub_count;
        /**
         * Uses KindModel's row type, so a sub-class list can be passed straight to KindAdapter.
         */
        private List<KindModel.DataBean> classes_sub_details;

        public String getIdent() {
            return ident;
        }

        public String getClasses_name() {
            return classes_name;
        }

        public int getClasses_sub_count() {
            return classes_sub_count;
        }

        public List<KindModel.DataBean> getClasses_sub_details() {
            return classes_sub_details;
        }
    }
}
