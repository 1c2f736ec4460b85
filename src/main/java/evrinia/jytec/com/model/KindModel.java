/*
 * Holds a list of rows, each an ident and a name. KindAdapter shows these rows and checks the one
 * whose ident matches its selected value.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * Categories, classes or sort orders offered by GoodsKind.
 */
public class KindModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The value KindAdapter compares, with String.equals, against its selected ident.
         */
        private String ident;
        private String classes_name;

        public String getIdent() {
            return ident;
        }

        /**
         * With these setters a row can also be built in code, not only filled from a reply.
         */
        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getClasses_name() {
            return classes_name;
        }

        public void setClasses_name(String classes_name) {
            this.classes_name = classes_name;
        }
    }
}
