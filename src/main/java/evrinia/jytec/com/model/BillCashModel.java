/*
 * Holds a list of DataBean records, each a flat set of billing values, with the outer class adding
 * only that list to what BaseModel carries. Every value is read and written through a plain getter
 * and setter, with no checks or conversion. So what a setter receives is exactly what the matching
 * getter returns. Nothing depends on the order in which the setters are called.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class BillCashModel extends BaseModel {

    /**
     * Null until setData runs. The getter hands out this same list, not a copy, so edits made by a
     * caller change what this model holds.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static and nested, with only the implicit no-arg constructor, so an instance starts with
     * every String null and ident at 0. It keeps Object's identity equals, so two records with
     * equal values do not compare equal.
     */
    public static class DataBean {
        /**
         * The amount is text, so any arithmetic needs the caller to parse it. Double.parseDouble
         * throws on null or non-numeric text, and BigDecimal keeps the decimal digits exactly.
         */
        private String billing_amount;
        private String billing_bank;
        private String billing_bank_user;
        private String billing_push_times;
        /**
         * The status and its two info strings are three independent fields. Setting one never
         * updates the others, so they can disagree.
         */
        private String billing_status;
        private String billing_status_info;
        private String billing_status_infont;
        /**
         * An int here, while the goods model keeps its ident as a String. An unset ident reads as
         * 0, so 0 cannot be told apart from a missing value.
         */
        private int ident;

        public int getIdent() {
            return ident;
        }

        public void setIdent(int ident) {
            this.ident = ident;
        }

        public String getBilling_status_infont() {
            return billing_status_infont;
        }

        public void setBilling_status_infont(String billing_status_infont) {
            this.billing_status_infont = billing_status_infont;
        }

        public String getBilling_amount() {
            return billing_amount;
        }

        public void setBilling_amount(String billing_amount) {
            this.billing_amount = billing_amount;
        }

        public String getBilling_bank() {
            return billing_bank;
        }

        public void setBilling_bank(String billing_bank) {
            this.billing_bank = billing_bank;
        }

        public String getBilling_bank_user() {
            return billing_bank_user;
        }

        public void setBilling_bank_user(String billing_bank_user) {
            this.billing_bank_user = billing_bank_user;
        }

        public String getBilling_push_times() {
            return billing_push_times;
        }

        public void setBilling_push_times(String billing_push_times) {
            this.billing_push_times = billing_push_times;
        }

        public String getBilling_status() {
            return billing_status;
        }

        public void setBilling_status(String billing_status) {
            this.billing_status = billing_status;
        }

        public String getBilling_status_info() {
            return billing_status_info;
        }

        public void setBilling_status_info(String billing_status_info) {
            this.billing_status_info = billing_status_info;
        }
    }
}
