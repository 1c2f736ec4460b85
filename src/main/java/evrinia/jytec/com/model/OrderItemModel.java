/*
 * Holds one response of order rows: the class inherits whatever BaseModel defines and adds data, a
 * list of DataBean rows whose fields carry trade, goods, store, buyer, refund, remark and rating
 * values. No method computes anything, and each accessor only stores or returns its field, so
 * values are exactly what the caller or filling step put in. Unset fields keep Java defaults: null
 * for text, 0 for int, 0.0 for double and false for boolean. Amounts, prices and times are held as
 * text, so a caller must parse them before doing any arithmetic or comparison.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class OrderItemModel extends BaseModel {

    /**
     * Null until setData is called; the getter returns this same list object rather than a copy,
     * so adding or removing rows through it changes the model.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference exactly as given, with no copy and no null check, so a null or empty
     * list is kept as it is.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so rows can be built without an enclosing OrderItemModel; it declares
     * no constructor, leaving only the implicit no-argument one, and a new row starts with every
     * field at its default.
     */
    public static class DataBean {

        /**
         * Both action and pos are plain ints with no range enforced here; they start at 0 and
         * change only through setAction and setPos.
         */
        private int action;
        /**
         * Each status is stored twice, as an int code and as a text description; nothing here
         * keeps the two consistent, so code that changes one must change the other too.
         */
        private String trade_status_info;
        private int trade_status;
        private String trade_code;
        private String trade_times;
        private String trade_amount;
        /**
         * The three amounts are kept as separate text fields; no member derives one from another,
         * so a value such as a cash or refund amount is only what was set.
         */
        private String trade_cash_amount;
        private String trade_refund_amount;
        /**
         * Unlike the String ident fields below, the goods ident is an int, so an unset value reads
         * as 0 rather than null.
         */
        private int trade_goods_ident;
        private int trade_goods_count;
        /**
         * The goods price is text, while the goods count is an int; multiplying them requires
         * parsing the price first.
         */
        private String trade_goods_prices;
        private String trade_goods_theme;
        private String trade_goods_color_code;
        private String trade_goods_code;
        private String trade_goods_feature;
        private String trade_goods_unit;
        private String trade_goods_pkg_unit;
        private String trade_goods_lot_code;
        private String store_range;
        private String store_face;
        private String store_merchant;
        private String store_phone_notice;
        private String store_phone;
        /**
         * A boolean that defaults to false, so an unset value cannot be told apart from an
         * explicit false.
         */
        private boolean store_work_oneself;
        private String user_name;
        private String user_phone;
        private String user_face;
        private String user_gender;
        private String user_age;
        private int trade_refund_status;
        private String trade_refund_status_info;
        /**
         * Four separate identifier strings with no relation checked between them; any of them may
         * be null.
         */
        private String ident;
        private String ident_owner;
        private String ident_store;
        private String ident_kind;
        /**
         * Separate from trade_goods_count: the two ints are stored and read independently, and
         * setting one leaves the other unchanged.
         */
        private int tradeGoodsCount;
        private int pos;
        private String trade_linkman;
        private String trade_linkrank;
        private String trade_linkphone;
        private String trade_remark_people;
        private String trade_remark_tips;
        private String trade_remark_times;
        /**
         * A flag paired with its own info text; the class does not require the text to be set when
         * the flag is true.
         */
        private boolean trade_process;
        private String trade_process_info;
        private String trade_refund_remark;
        /**
         * The rating flag and the star value are independent; trade_rating_star accepts any
         * double, for example 4.5 or -1.0, and reads 0.0 when unset.
         */
        private boolean trade_rating;
        private double trade_rating_star;
        private String trade_goods_photo;

        /**
         * Getter names keep the field's underscores, so under JavaBeans naming getIdent_owner maps
         * to the property ident_owner, matching the field name; renaming a field or its accessor
         * changes that property name.
         */
        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getIdent_owner() {
            return ident_owner;
        }

        public void setIdent_owner(String ident_owner) {
            this.ident_owner = ident_owner;
        }

        public String getIdent_store() {
            return ident_store;
        }

        public void setIdent_store(String ident_store) {
            this.ident_store = ident_store;
        }

        public String getIdent_kind() {
            return ident_kind;
        }

        public void setIdent_kind(String ident_kind) {
            this.ident_kind = ident_kind;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(String user_gender) {
            this.user_gender = user_gender;
        }

        public String getUser_face() {
            return user_face;
        }

        public void setUser_face(String user_face) {
            this.user_face = user_face;
        }

        public String getUser_age() {
            return user_age;
        }

        public void setUser_age(String user_age) {
            this.user_age = user_age;
        }

        public String getStore_face() {
            return store_face;
        }

        public void setStore_face(String store_face) {
            this.store_face = store_face;
        }

        public String getStore_merchant() {
            return store_merchant;
        }

        public void setStore_merchant(String store_merchant) {
            this.store_merchant = store_merchant;
        }

        public String getStore_range() {
            return store_range;
        }

        public void setStore_range(String store_range) {
            this.store_range = store_range;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        public String getStore_phone_notice() {
            return store_phone_notice;
        }

        public void setStore_phone_notice(String store_phone_notice) {
            this.store_phone_notice = store_phone_notice;
        }

        /**
         * Boolean fields use the is prefix, so this reads as the property store_work_oneself.
         */
        public boolean isStore_work_oneself() {
            return store_work_oneself;
        }

        public void setStore_work_oneself(boolean store_work_oneself) {
            this.store_work_oneself = store_work_oneself;
        }

        public String getTrade_code() {
            return trade_code;
        }

        public void setTrade_code(String trade_code) {
            this.trade_code = trade_code;
        }

        public String getTrade_amount() {
            return trade_amount;
        }

        public void setTrade_amount(String trade_amount) {
            this.trade_amount = trade_amount;
        }

        public String getTrade_cash_amount() {
            return trade_cash_amount;
        }

        public void setTrade_cash_amount(String trade_cash_amount) {
            this.trade_cash_amount = trade_cash_amount;
        }

        public String getTrade_refund_amount() {
            return trade_refund_amount;
        }

        public void setTrade_refund_amount(String trade_refund_amount) {
            this.trade_refund_amount = trade_refund_amount;
        }

        public String getTrade_times() {
            return trade_times;
        }

        public void setTrade_times(String trade_times) {
            this.trade_times = trade_times;
        }

        public String getTrade_linkman() {
            return trade_linkman;
        }

        public void setTrade_linkman(String trade_linkman) {
            this.trade_linkman = trade_linkman;
        }

        public String getTrade_linkrank() {
            return trade_linkrank;
        }

        public void setTrade_linkrank(String trade_linkrank) {
            this.trade_linkrank = trade_linkrank;
        }

        public String getTrade_linkphone() {
            return trade_linkphone;
        }

        public void setTrade_linkphone(String trade_linkphone) {
            this.trade_linkphone = trade_linkphone;
        }

        public String getTrade_remark_people() {
            return trade_remark_people;
        }

        public void setTrade_remark_people(String trade_remark_people) {
            this.trade_remark_people = trade_remark_people;
        }

        public String getTrade_remark_tips() {
            return trade_remark_tips;
        }

        public void setTrade_remark_tips(String trade_remark_tips) {
            this.trade_remark_tips = trade_remark_tips;
        }

        public String getTrade_remark_times() {
            return trade_remark_times;
        }

        public void setTrade_remark_times(String trade_remark_times) {
            this.trade_remark_times = trade_remark_times;
        }

        public boolean isTrade_process() {
            return trade_process;
        }

        public void setTrade_process(boolean trade_process) {
            this.trade_process = trade_process;
        }

        public String getTrade_process_info() {
            return trade_process_info;
        }

        public void setTrade_process_info(String trade_process_info) {
            this.trade_process_info = trade_process_info;
        }

        /**
         * An unset status reads as 0, which cannot be told apart from a status whose code is 0.
         */
        public int getTrade_status() {
            return trade_status;
        }

        public void setTrade_status(int trade_status) {
            this.trade_status = trade_status;
        }

        public String getTrade_status_info() {
            return trade_status_info;
        }

        public void setTrade_status_info(String trade_status_info) {
            this.trade_status_info = trade_status_info;
        }

        /**
         * The refund status is an int code kept separate from the trade status; the two are never
         * compared or combined here.
         */
        public int getTrade_refund_status() {
            return trade_refund_status;
        }

        public void setTrade_refund_status(int trade_refund_status) {
            this.trade_refund_status = trade_refund_status;
        }

        public String getTrade_refund_status_info() {
            return trade_refund_status_info;
        }

        public void setTrade_refund_status_info(String trade_refund_status_info) {
            this.trade_refund_status_info = trade_refund_status_info;
        }

        public String getTrade_refund_remark() {
            return trade_refund_remark;
        }

        public void setTrade_refund_remark(String trade_refund_remark) {
            this.trade_refund_remark = trade_refund_remark;
        }

        public boolean isTrade_rating() {
            return trade_rating;
        }

        public void setTrade_rating(boolean trade_rating) {
            this.trade_rating = trade_rating;
        }

        /**
         * Returns the stored double unchanged; no rounding or clamping is applied.
         */
        public double getTrade_rating_star() {
            return trade_rating_star;
        }

        public void setTrade_rating_star(double trade_rating_star) {
            this.trade_rating_star = trade_rating_star;
        }

        /**
         * Reads the camelCase field tradeGoodsCount, not trade_goods_count; the JavaBeans property
         * here is tradeGoodsCount.
         */
        public int getTradeGoodsCount() {
            return tradeGoodsCount;
        }

        public void setTradeGoodsCount(int tradeGoodsCount) {
            this.tradeGoodsCount = tradeGoodsCount;
        }

        public int getTrade_goods_ident() {
            return trade_goods_ident;
        }

        public void setTrade_goods_ident(int trade_goods_ident) {
            this.trade_goods_ident = trade_goods_ident;
        }

        /**
         * Reads trade_goods_count, which is distinct from the value returned by
         * getTradeGoodsCount.
         */
        public int getTrade_goods_count() {
            return trade_goods_count;
        }

        public void setTrade_goods_count(int trade_goods_count) {
            this.trade_goods_count = trade_goods_count;
        }

        /**
         * Returns the price text as stored; callers that need a number must parse it and handle
         * null or malformed text themselves.
         */
        public String getTrade_goods_prices() {
            return trade_goods_prices;
        }

        public void setTrade_goods_prices(String trade_goods_prices) {
            this.trade_goods_prices = trade_goods_prices;
        }

        public String getTrade_goods_color_code() {
            return trade_goods_color_code;
        }

        public void setTrade_goods_color_code(String trade_goods_color_code) {
            this.trade_goods_color_code = trade_goods_color_code;
        }

        public String getTrade_goods_lot_code() {
            return trade_goods_lot_code;
        }

        public void setTrade_goods_lot_code(String trade_goods_lot_code) {
            this.trade_goods_lot_code = trade_goods_lot_code;
        }

        public String getTrade_goods_code() {
            return trade_goods_code;
        }

        public void setTrade_goods_code(String trade_goods_code) {
            this.trade_goods_code = trade_goods_code;
        }

        public String getTrade_goods_theme() {
            return trade_goods_theme;
        }

        public void setTrade_goods_theme(String trade_goods_theme) {
            this.trade_goods_theme = trade_goods_theme;
        }

        public String getTrade_goods_feature() {
            return trade_goods_feature;
        }

        public void setTrade_goods_feature(String trade_goods_feature) {
            this.trade_goods_feature = trade_goods_feature;
        }

        public String getTrade_goods_unit() {
            return trade_goods_unit;
        }

        public void setTrade_goods_unit(String trade_goods_unit) {
            this.trade_goods_unit = trade_goods_unit;
        }

        public String getTrade_goods_pkg_unit() {
            return trade_goods_pkg_unit;
        }

        public void setTrade_goods_pkg_unit(String trade_goods_pkg_unit) {
            this.trade_goods_pkg_unit = trade_goods_pkg_unit;
        }

        public String getTrade_goods_photo() {
            return trade_goods_photo;
        }

        public void setTrade_goods_photo(String trade_goods_photo) {
            this.trade_goods_photo = trade_goods_photo;
        }
    }
}
