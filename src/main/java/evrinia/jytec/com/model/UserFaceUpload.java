package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * Reply to an avatar upload. data[0].user_face is the ident of the stored picture.
 */
public class UserFaceUpload extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int user_face;

        public int getUser_face() {
            return user_face;
        }
    }
}
