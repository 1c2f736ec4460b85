package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * Reply of a save step: data[0].ident is the ident of the record saved.
 */
public class CommonModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String ident;

        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }
    }
}
