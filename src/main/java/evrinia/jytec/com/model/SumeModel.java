/*
 * Holds a response of per-store settlement summaries: data lists DataDataBean entries, each with a
 * store merchant name, major and store identifiers, and trade, cost and cost2 amounts as text.
 * Accessors only store and return fields, and nothing here sums or derives amounts. These six
 * fields also appear by the same names in SumeDetailModel rows, but the two nested classes are
 * separate types.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class SumeModel extends BaseModel {

    /**
     * Null until setData is called; stored and returned without copying.
     */
    private List<DataDataBean> data;

    public List<DataDataBean> getData() {
        return data;
    }

    public void setData(List<DataDataBean> data) {
        this.data = data;
    }

    public static class DataDataBean {

        /**
         * All six fields are strings that start as null; amounts need parsing before arithmetic.
         */
        private String settle_store_merchant;
        private String ident_major;
        private String ident_store;
        private String settle_trade_amount;
        private String settle_cost_amount;
        private String settle_cost2_amount;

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

        public String getSettle_store_merchant() {
            return settle_store_merchant;
        }

        public void setSettle_store_merchant(String settle_store_merchant) {
            this.settle_store_merchant = settle_store_merchant;
        }

        public String getSettle_trade_amount() {
            return settle_trade_amount;
        }

        public void setSettle_trade_amount(String settle_trade_amount) {
            this.settle_trade_amount = settle_trade_amount;
        }

        public String getSettle_cost_amount() {
            return settle_cost_amount;
        }

        public void setSettle_cost_amount(String settle_cost_amount) {
            this.settle_cost_amount = settle_cost_amount;
        }

        public String getSettle_cost2_amount() {
            return settle_cost2_amount;
        }

        public void setSettle_cost2_amount(String settle_cost2_amount) {
            this.settle_cost2_amount = settle_cost2_amount;
        }
    }
}
