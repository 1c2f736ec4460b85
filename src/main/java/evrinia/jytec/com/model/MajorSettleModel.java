/*
 * Holds one settlement record: identifiers, amounts and counts as strings, three boolean flags and
 * an int status, each reached through a getter and setter with no logic. Unlike the goods models,
 * it extends no base class and implements no interface. No field is computed from another, so any
 * total or split must be worked out by the caller after parsing the strings.
 */
package evrinia.jytec.com.model;

public class MajorSettleModel {
    /**
     * No constructor is declared, so a new instance has every String field null, the booleans
     * false and settle_status 0.
     */
    private String ident;//	方案ID
    private String ident_trade;//	交易记录ID
    private String ident_major;//	经营主体ID
    private String ident_store;//	经营DIP门店ID
    private String ident_owner;//	业主ID
    /**
     * settle_trade_amount, settle_store_merchant, settle_major_merchant and settle_trade_owner are
     * kept separately as text, and nothing here checks that the parts add up to the whole.
     */
    private String settle_trade_amount;//	交易金额
    private String settle_store_merchant;//	门店分成金额（业主）
    private String settle_major_merchant;//	商家经营抽成
    private String settle_trade_times;//	交易次数
    private String settle_trade_owner;//	业主交易金额
    private String settle_cost2_amount;//	方案2，经营成本
    /**
     * The boolean flags cannot be absent: a record whose flag was never set reads as false, the
     * same as one set to false on purpose.
     */
    private boolean settle_cost2_billing;//	方案2，成本计费
    private boolean settle_cost_side;//	本车出入，或者他车代入
    private String settle_cost_amount;//	方案1，经营成本
    private boolean settle_cost_billing;//	方案1，成本计费
    /**
     * 0 is both the default and a possible set value, so an unset status and status 0 look alike.
     */
    private int settle_status;//	结算状态
    /**
     * Not linked to settle_status by any code here; the two are set independently and can
     * disagree.
     */
    private String settle_status_info;




    /**
     * Exposes the field ident under the name ID. JavaBeans introspection keeps the capitals when
     * the first two letters are upper case, so bean-style tools see a property called ID, not
     * ident.
     */
    public String getID() {
        return ident;
    }

    public void setID(String ident) {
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

    public String getSettle_trade_amount() {
        return settle_trade_amount;
    }

    public void setSettle_trade_amount(String settle_trade_amount) {
        this.settle_trade_amount = settle_trade_amount;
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

    public String getSettle_trade_times() {
        return settle_trade_times;
    }

    public void setSettle_trade_times(String settle_trade_times) {
        this.settle_trade_times = settle_trade_times;
    }

    public String getSettle_trade_owner() {
        return settle_trade_owner;
    }

    public void setSettle_trade_owner(String settle_trade_owner) {
        this.settle_trade_owner = settle_trade_owner;
    }

    public String getSettle_cost2_amount() {
        return settle_cost2_amount;
    }

    public void setSettle_cost2_amount(String settle_cost2_amount) {
        this.settle_cost2_amount = settle_cost2_amount;
    }

    /**
     * The boolean getters use the is prefix, so bean-style tools report properties named after the
     * part following it, here settle_cost2_billing.
     */
    public boolean isSettle_cost2_billing() {
        return settle_cost2_billing;
    }

    public void setSettle_cost2_billing(boolean settle_cost2_billing) {
        this.settle_cost2_billing = settle_cost2_billing;
    }

    public boolean isSettle_cost_side() {
        return settle_cost_side;
    }

    public void setSettle_cost_side(boolean settle_cost_side) {
        this.settle_cost_side = settle_cost_side;
    }

    public String getSettle_cost_amount() {
        return settle_cost_amount;
    }

    public void setSettle_cost_amount(String settle_cost_amount) {
        this.settle_cost_amount = settle_cost_amount;
    }

    public boolean isSettle_cost_billing() {
        return settle_cost_billing;
    }

    public void setSettle_cost_billing(boolean settle_cost_billing) {
        this.settle_cost_billing = settle_cost_billing;
    }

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
