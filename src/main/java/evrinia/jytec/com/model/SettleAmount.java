/*
 * Holds a response of settlement totals: data lists DataDataBean entries, each with six amount
 * strings for trade amounts and for waiting and total settlement amounts, both overall and for the
 * oneself variant. The class only stores and returns values, and no total is computed from the
 * others, so each figure is exactly what was set. All amounts are text, so any sum or comparison
 * requires parsing first.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class SettleAmount extends BaseModel {

    /**
     * Null until setData is called; the same list object is stored and returned, not a copy.
     */
    private List<DataDataBean> data;

    public List<DataDataBean> getData() {
        return data;
    }

    public void setData(List<DataDataBean> data) {
        this.data = data;
    }

    /**
     * Shares its simple name with the nested DataDataBean types in SumeModel and SumeDetailModel,
     * but it is a distinct type, so code using more than one must qualify it by the outer class.
     */
    public static class DataDataBean {

        /**
         * All six amounts start as null and are independent; for example, a waiting amount is not
         * subtracted from or added to a total here.
         */
        private String tradeAmount;
        private String tradeTotalAmount;
        private String settleWaitforAmount;
        private String settleTotalAmount;
        private String settleOneselfWaitforAmount;
        private String settleOneselfTotalAmount;

        public String getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(String tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getTradeTotalAmount() {
            return tradeTotalAmount;
        }

        public void setTradeTotalAmount(String tradeTotalAmount) {
            this.tradeTotalAmount = tradeTotalAmount;
        }

        public String getSettleWaitforAmount() {
            return settleWaitforAmount;
        }

        public void setSettleWaitforAmount(String settleWaitforAmount) {
            this.settleWaitforAmount = settleWaitforAmount;
        }

        public String getSettleTotalAmount() {
            return settleTotalAmount;
        }

        public void setSettleTotalAmount(String settleTotalAmount) {
            this.settleTotalAmount = settleTotalAmount;
        }

        public String getSettleOneselfWaitforAmount() {
            return settleOneselfWaitforAmount;
        }

        public void setSettleOneselfWaitforAmount(String settleOneselfWaitforAmount) {
            this.settleOneselfWaitforAmount = settleOneselfWaitforAmount;
        }

        public String getSettleOneselfTotalAmount() {
            return settleOneselfTotalAmount;
        }

        public void setSettleOneselfTotalAmount(String settleOneselfTotalAmount) {
            this.settleOneselfTotalAmount = settleOneselfTotalAmount;
        }
    }
}
