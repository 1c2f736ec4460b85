/*
 * Holds a response listing photo records: data carries DataBean entries, each with an ident and an
 * ident and URL pair for a full photo and another for its thumbnail. Accessors only store and
 * return fields; nothing checks that a URL is present or that the thumbnail pair goes with the
 * full pair.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class PhotoUpload extends BaseModel {

    /**
     * Null until set; stored and returned by reference, not copied.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Fields start as null and change only through their own setters.
         */
        private String ident;
        private String photoIdent;
        private String photoURL;
        private String photoThumbIdent;
        private String photoThumbURL;

        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getPhotoIdent() {
            return photoIdent;
        }

        public void setPhotoIdent(String photoIdent) {
            this.photoIdent = photoIdent;
        }

        public String getPhotoURL() {
            return photoURL;
        }

        public void setPhotoURL(String photoURL) {
            this.photoURL = photoURL;
        }

        public String getPhotoThumbIdent() {
            return photoThumbIdent;
        }

        public void setPhotoThumbIdent(String photoThumbIdent) {
            this.photoThumbIdent = photoThumbIdent;
        }

        public String getPhotoThumbURL() {
            return photoThumbURL;
        }

        public void setPhotoThumbURL(String photoThumbURL) {
            this.photoThumbURL = photoThumbURL;
        }
    }
}
