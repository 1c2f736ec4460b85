/*
 * Holds a list of DataBean records made of user_ profile text, follow and push counters, settle
 * amounts, user_state values and share links; UserSampleModel extends BaseModel and adds only that
 * list. Every member is a plain field with a getter and setter that store and return the value
 * unchanged, with no validation, so fields can be set and read in any order. Fields never set keep
 * Java defaults: null for Strings and the list, 0 for ints, false for booleans.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class UserSampleModel extends BaseModel {

    /**
     * Stays null until setData is called, so callers must check before iterating.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list object itself, so changes made through it affect this model.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Here ident is an int, unlike the String ident of UserModel.DataBean, so comparing the two
     * needs a conversion such as Integer.parseInt or String.valueOf.
     */
    public static class DataBean {
        // 身份编号
        private int ident;

        //代理编号

        private String user_agent;

        //推广码
        private String user_popCode;



        /**
         * user_age is a String, so no numeric range is enforced; a caller needing a number must
         * parse it and handle null or non-numeric text.
         */
        private String user_phone;
        private String user_name;
        private String user_city;
        private String user_gender;
        private String user_age;

        /**
         * user_face_ident and user_face are independent fields; setting one leaves the other
         * unchanged.
         */
        private String user_face_ident;
        private String user_face;

        private String user_photo;
        private String user_hobby;
        private String user_service;

        private String user_remark;
        /**
         * Both flags default to false, so false means either an explicit false or never set.
         */
        private boolean user_pushGived;
        private boolean user_pushTraded;
        /**
         * Text, so any arithmetic on user_coupons or user_balance requires parsing first.
         */
        private String user_coupons;

        private String user_balance;
        /**
         * Plain text with no date parsing; its spelling is the same in the getter and setter.
         */
        private String user_brithday;
        /**
         * The three flags below default to false when never set, and each has an is-prefixed
         * getter.
         */
        private boolean user_goodable;
        private boolean user_fansable;
        private boolean user_talkable;
        /**
         * Stored and returned as given; nothing here parses or checks them.
         */
        private String user_callme;
        private String user_locateme;

        /**
         * The setters take any int, including negative values; nothing keeps followMeAddnew within
         * followMe.
         */
        private int followTa;
        private int followMe;
        private int followMeAddnew;

        /**
         * Plain counters defaulting to 0; no method increments them, so they change only through
         * the setters.
         */
        private int pushRegNumber;
        private int pushBuyNumber;


        /**
         * All four amounts are Strings, and nothing keeps them consistent: setting
         * settleMonthAmount, for example, does not update settleTotalAmount.
         */
        private String settleAmount;
        private String settleWaitforAmount;
        private String settleMonthAmount;
        private String settleTotalAmount;


        /**
         * Mixed types: the point fields are Strings while user_state_level below is an int that
         * reads 0 when never set.
         */
        private String user_state_point;
        private String user_state_point_upgrade;
        private int user_state_level;
        private String user_state_rank;


        //返回要分享出去的下载地址
        private String user_appstore_link;
        /**
         * Each link is stored as given, with no URL parsing or checking.
         */
        private String user_share_link;
        private String user_quest_link; //测试连接



        /**
         * Returns 0 when ident was never set, which cannot be told apart from an explicit 0.
         */
        public int getIdent() {
            return ident;
        }

        public void setIdent(int ident) {
            this.ident = ident;
        }

        public String getUser_agent() {
            return user_agent;
        }

        public void setUser_agent(String user_agent) {
            this.user_agent = user_agent;
        }

        public String getUser_popCode() {
            return user_popCode;
        }

        public void setUser_popCode(String user_popCode) {
            this.user_popCode = user_popCode;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_city() {
            return user_city;
        }

        public void setUser_city(String user_city) {
            this.user_city = user_city;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(String user_gender) {
            this.user_gender = user_gender;
        }

        public String getUser_age() {
            return user_age;
        }

        public void setUser_age(String user_age) {
            this.user_age = user_age;
        }

        public String getUser_face_ident() {
            return user_face_ident;
        }

        public void setUser_face_ident(String user_face_ident) {
            this.user_face_ident = user_face_ident;
        }

        public String getUser_face() {
            return user_face;
        }

        public void setUser_face(String user_face) {
            this.user_face = user_face;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public void setUser_photo(String user_photo) {
            this.user_photo = user_photo;
        }

        public String getUser_hobby() {
            return user_hobby;
        }

        public void setUser_hobby(String user_hobby) {
            this.user_hobby = user_hobby;
        }

        public String getUser_service() {
            return user_service;
        }

        public void setUser_service(String user_service) {
            this.user_service = user_service;
        }

        public String getUser_remark() {
            return user_remark;
        }

        public void setUser_remark(String user_remark) {
            this.user_remark = user_remark;
        }

        /**
         * Uses the is prefix because the field is a primitive boolean.
         */
        public boolean isUser_pushGived() {
            return user_pushGived;
        }

        public void setUser_pushGived(boolean user_pushGived) {
            this.user_pushGived = user_pushGived;
        }

        public boolean isUser_pushTraded() {
            return user_pushTraded;
        }

        public void setUser_pushTraded(boolean user_pushTraded) {
            this.user_pushTraded = user_pushTraded;
        }

        public String getUser_coupons() {
            return user_coupons;
        }

        public void setUser_coupons(String user_coupons) {
            this.user_coupons = user_coupons;
        }

        public String getUser_balance() {
            return user_balance;
        }

        public void setUser_balance(String user_balance) {
            this.user_balance = user_balance;
        }

        public String getUser_brithday() {
            return user_brithday;
        }

        public void setUser_brithday(String user_brithday) {
            this.user_brithday = user_brithday;
        }

        public boolean isUser_goodable() {
            return user_goodable;
        }

        public void setUser_goodable(boolean user_goodable) {
            this.user_goodable = user_goodable;
        }

        public boolean isUser_fansable() {
            return user_fansable;
        }

        public void setUser_fansable(boolean user_fansable) {
            this.user_fansable = user_fansable;
        }

        public boolean isUser_talkable() {
            return user_talkable;
        }

        public void setUser_talkable(boolean user_talkable) {
            this.user_talkable = user_talkable;
        }

        public String getUser_callme() {
            return user_callme;
        }

        public void setUser_callme(String user_callme) {
            this.user_callme = user_callme;
        }

        public String getUser_locateme() {
            return user_locateme;
        }

        public void setUser_locateme(String user_locateme) {
            this.user_locateme = user_locateme;
        }

        /**
         * Counters read 0 until set; there is no null state for them.
         */
        public int getFollowTa() {
            return followTa;
        }

        public void setFollowTa(int followTa) {
            this.followTa = followTa;
        }

        public int getFollowMe() {
            return followMe;
        }

        public void setFollowMe(int followMe) {
            this.followMe = followMe;
        }

        public int getFollowMeAddnew() {
            return followMeAddnew;
        }

        public void setFollowMeAddnew(int followMeAddnew) {
            this.followMeAddnew = followMeAddnew;
        }

        public int getPushRegNumber() {
            return pushRegNumber;
        }

        public void setPushRegNumber(int pushRegNumber) {
            this.pushRegNumber = pushRegNumber;
        }

        public int getPushBuyNumber() {
            return pushBuyNumber;
        }

        public void setPushBuyNumber(int pushBuyNumber) {
            this.pushBuyNumber = pushBuyNumber;
        }

        /**
         * Returns the raw text; a caller must parse it before doing any arithmetic.
         */
        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public String getSettleWaitforAmount() {
            return settleWaitforAmount;
        }

        public void setSettleWaitforAmount(String settleWaitforAmount) {
            this.settleWaitforAmount = settleWaitforAmount;
        }

        public String getSettleMonthAmount() {
            return settleMonthAmount;
        }

        public void setSettleMonthAmount(String settleMonthAmount) {
            this.settleMonthAmount = settleMonthAmount;
        }

        /**
         * Not derived from the other settle fields; it returns only what setSettleTotalAmount last
         * stored.
         */
        public String getSettleTotalAmount() {
            return settleTotalAmount;
        }

        public void setSettleTotalAmount(String settleTotalAmount) {
            this.settleTotalAmount = settleTotalAmount;
        }

        public String getUser_state_point() {
            return user_state_point;
        }

        public void setUser_state_point(String user_state_point) {
            this.user_state_point = user_state_point;
        }

        public String getUser_state_point_upgrade() {
            return user_state_point_upgrade;
        }

        public void setUser_state_point_upgrade(String user_state_point_upgrade) {
            this.user_state_point_upgrade = user_state_point_upgrade;
        }

        /**
         * An int, so a never-set level reads 0 rather than null.
         */
        public int getUser_state_level() {
            return user_state_level;
        }

        public void setUser_state_level(int user_state_level) {
            this.user_state_level = user_state_level;
        }

        public String getUser_state_rank() {
            return user_state_rank;
        }

        public void setUser_state_rank(String user_state_rank) {
            this.user_state_rank = user_state_rank;
        }

        public String getUser_appstore_link() {
            return user_appstore_link;
        }

        public void setUser_appstore_link(String user_appstore_link) {
            this.user_appstore_link = user_appstore_link;
        }

        public String getUser_share_link() {
            return user_share_link;
        }

        public void setUser_share_link(String user_share_link) {
            this.user_share_link = user_share_link;
        }

        /**
         * Returns the stored text as is, or null when never set.
         */
        public String getUser_quest_link() {
            return user_quest_link;
        }

        public void setUser_quest_link(String user_quest_link) {
            this.user_quest_link = user_quest_link;
        }
    }


}
