/*
 * Holds a reply whose first row is one order: store, contact, address parts, amounts, refund state
 * and goods lines. Every field has only a getter, so rows are read-only here. The goods lines feed
 * OrderListAdapter, which accepts a null list.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * One order with its goods lines (data[0]). Amounts arrive as text.
 */
public class OrderDetailModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String store_merchant;
        private String store_phone;
        private String store_discount;
        private String trade_out_number;
        private String trade_times;
        private String trade_linkman;
        private String trade_linkphone;
        /**
         * Three address parts plus a full locate string, each kept as separate text with no
         * joining done here.
         */
        private String trade_loc1;
        private String trade_loc2;
        private String trade_loc3;
        private String trade_locate;
        private String trade_remark;
        /**
         * Cash, freight, exchange and coupon amounts stay text, so any sum must parse them first.
         */
        private String trade_cash_amount;
        private String trade_freight_amount;
        private String trade_exchange;
        private String trade_coupons;
        /**
         * Refund status is the only int at order level; its codes are not defined in this class.
         */
        private int trade_refund_status;
        private String trade_refund_remark;
        /**
         * May be null; OrderListAdapter then shows no rows.
         */
        private List<TradeGoodsDetailsDataBean> tradeGoodsDetails;

        public String getStore_merchant() {
            return store_merchant;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getStore_discount() {
            return store_discount;
        }

        public String getTrade_out_number() {
            return trade_out_number;
        }

        public String getTrade_times() {
            return trade_times;
        }

        public String getTrade_linkman() {
            return trade_linkman;
        }

        public String getTrade_linkphone() {
            return trade_linkphone;
        }

        public String getTrade_loc1() {
            return trade_loc1;
        }

        public String getTrade_loc2() {
            return trade_loc2;
        }

        public String getTrade_loc3() {
            return trade_loc3;
        }

        public String getTrade_locate() {
            return trade_locate;
        }

        public String getTrade_remark() {
            return trade_remark;
        }

        public String getTrade_cash_amount() {
            return trade_cash_amount;
        }

        public String getTrade_freight_amount() {
            return trade_freight_amount;
        }

        public String getTrade_exchange() {
            return trade_exchange;
        }

        public String getTrade_coupons() {
            return trade_coupons;
        }

        public int getTrade_refund_status() {
            return trade_refund_status;
        }

        public String getTrade_refund_remark() {
            return trade_refund_remark;
        }

        public List<TradeGoodsDetailsDataBean> getTradeGoodsDetails() {
            return tradeGoodsDetails;
        }

        /**
         * One goods line of the order.
         */
        public static class TradeGoodsDetailsDataBean {

            private String trade_goods_theme;
            /**
             * Optional: when null or empty, OrderListAdapter shows the theme alone.
             */
            private String trade_goods_feature;
            /**
             * Printed as "x" followed by the number, for example "x2".
             */
            private int trade_goods_count;
            /**
             * Text, shown after a yuan sign without parsing.
             */
            private String trade_goods_prices;

            public String getTrade_goods_theme() {
                return trade_goods_theme;
            }

            public String getTrade_goods_feature() {
                return trade_goods_feature;
            }

            public int getTrade_goods_count() {
                return trade_goods_count;
            }

            public String getTrade_goods_prices() {
                return trade_goods_prices;
            }
        }
    }
}
