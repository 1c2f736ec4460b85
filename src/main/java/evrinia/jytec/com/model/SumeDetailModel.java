/*
 * Holds a response of settlement detail rows: data lists DataDataBean entries, each with merchant
 * names, several identifiers, a status code and its text, trade times and amount, two cost amount
 * and billing pairs, and a trade owner. Each accessor only stores or returns its field; no amount
 * is derived and no relation between identifiers is checked. Its rows carry every field of a
 * SumeModel row and more, but the two nested types are unrelated, so a row of one cannot be
 * assigned to the other and values must be copied field by field.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class SumeDetailModel extends BaseModel {

    /**
     * Null until setData is called; stored and returned by reference, so changes through the
     * returned list affect the model.
     */
    private List<DataDataBean> data;

    public List<DataDataBean> getData() {
        return data;
    }

    public void setData(List<DataDataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class with only the implicit no-argument constructor, so a new row has null
     * text fields and a settle_status of 0.
     */
    public static class DataDataBean {

        /**
         * Two merchant names kept side by side, matched to ident_major and ident_store only by
         * name; nothing here ties a name to its identifier.
         */
        private String settle_major_merchant;
        private String settle_store_merchant;
        /**
         * Five identifier strings, all nullable and independent, so for example ident_trade is not
         * checked against ident.
         */
        private String ident_store;
        private String ident_major;
        private String ident_owner;
        private String ident_trade;
        private String ident;
        /**
         * The status text and the int settle_status below form a pair that this class does not
         * keep in step.
         */
        private String settle_status_info;
        private String settle_trade_times;
        private String settle_trade_amount;
        /**
         * Costs come in two amount and billing pairs, cost and cost2; each of the four strings is
         * set on its own, and no total of trade amount minus costs is computed.
         */
        private String settle_cost_amount;
        private String settle_cost_billing;
        private String settle_cost2_amount;
        private String settle_cost2_billing;
        private String settle_trade_owner;
        /**
         * An int that defaults to 0, so an unset row cannot be told apart from a row whose status
         * code is 0.
         */
        private int settle_status;

        /**
         * Accessor names keep the underscores, so under JavaBeans naming each maps to a property
         * identical to its field name, for example ident_trade.
         */
        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getIdent_trade() {
            return ident_trade;
        }

        public void setIdent_trade(String ident_trade) {
            this.ident_trade = ident_trade;
        }

        public String getIdent_major() {
            return ident_major;
        }

        public void setIdent_major(String ident_major) {
            this.ident_major = ident_major;
        }

        public String getIdent_store() {
            return ident_store;
        }

        public void setIdent_store(String ident_store) {
            this.ident_store = ident_store;
        }

        public String getIdent_owner() {
            return ident_owner;
        }

        public void setIdent_owner(String ident_owner) {
            this.ident_owner = ident_owner;
        }

        public String getSettle_trade_owner() {
            return settle_trade_owner;
        }

        public void setSettle_trade_owner(String settle_trade_owner) {
            this.settle_trade_owner = settle_trade_owner;
        }

        public String getSettle_trade_amount() {
            return settle_trade_amount;
        }

        public void setSettle_trade_amount(String settle_trade_amount) {
            this.settle_trade_amount = settle_trade_amount;
        }

        public String getSettle_trade_times() {
            return settle_trade_times;
        }

        public void setSettle_trade_times(String settle_trade_times) {
            this.settle_trade_times = settle_trade_times;
        }

        public String getSettle_store_merchant() {
            return settle_store_merchant;
        }

        public void setSettle_store_merchant(String settle_store_merchant) {
            this.settle_store_merchant = settle_store_merchant;
        }

        public String getSettle_major_merchant() {
            return settle_major_merchant;
        }

        public void setSettle_major_merchant(String settle_major_merchant) {
            this.settle_major_merchant = settle_major_merchant;
        }

        /**
         * Returns the first cost amount as text; paired with getSettle_cost_billing only by name.
         */
        public String getSettle_cost_amount() {
            return settle_cost_amount;
        }

        public void setSettle_cost_amount(String settle_cost_amount) {
            this.settle_cost_amount = settle_cost_amount;
        }

        public String getSettle_cost_billing() {
            return settle_cost_billing;
        }

        public void setSettle_cost_billing(String settle_cost_billing) {
            this.settle_cost_billing = settle_cost_billing;
        }

        public String getSettle_cost2_amount() {
            return settle_cost2_amount;
        }

        public void setSettle_cost2_amount(String settle_cost2_amount) {
            this.settle_cost2_amount = settle_cost2_amount;
        }

        public String getSettle_cost2_billing() {
            return settle_cost2_billing;
        }

        public void setSettle_cost2_billing(String settle_cost2_billing) {
            this.settle_cost2_billing = settle_cost2_billing;
        }

        /**
         * Returns the raw code; the matching description must be read separately through
         * getSettle_status_info.
         */
        public int getSettle_status() {
            return settle_status;
        }

        public void setSettle_status(int settle_status) {
            this.settle_status = settle_status;
        }

        public String getSettle_status_info() {
            return settle_status_info;
        }

        public void setSettle_status_info(String settle_status_info) {
            this.settle_status_info = settle_status_info;
        }
    }
}
