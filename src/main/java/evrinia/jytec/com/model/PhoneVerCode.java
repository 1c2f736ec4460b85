package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * Reply to sending or matching a phone code. data[0].signupVerCode is the code sent.
 */
public class PhoneVerCode extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String signupVerCode;

        public String getSignupVerCode() {
            return signupVerCode;
        }
    }
}
