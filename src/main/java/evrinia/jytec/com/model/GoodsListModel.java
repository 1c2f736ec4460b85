/*
 * Holds a list of goods records, each a DataBean of String fields plus an int pos and a nested
 * list of specification entries. Every member is a getter or setter with no other logic. Values
 * only pass through: nothing is parsed, checked or derived here, so callers read and write the
 * fields directly and must handle nulls themselves. The outer class adds the data list to whatever
 * BaseModel already carries.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

/**
 * The list is the only state added on top of BaseModel, and no constructor is declared, so a new
 * instance starts with data set to null.
 */
public class GoodsListModel extends BaseModel {

    /**
     * Null until setData is called; an empty list and a null list are separate states, and nothing
     * here turns one into the other.
     */
    private List<DataBean> data;

    /**
     * Returns the stored reference itself, not a copy, so a caller that adds, removes or reorders
     * entries changes what every other holder of this model sees.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list as given, with no copy and no null check; passing null puts the
     * model back to its starting state.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One goods record, which does not itself implement Serializable. Every field except pos and
     * goods_specs_deatils is a String, so prices, counts, ratings and scores arrive and leave as
     * text. A caller that needs arithmetic must parse them and deal with null, empty or
     * non-numeric values itself.
     */
    public static class DataBean {

        private String ident;
        private String ident_classes;
        private String ident_styles;
        private String ident_store;
        private String ident_major;
        private String goods_pkg_unit;
        private String goods_theme;
        /**
         * Held as text and not tied to goods_specs_deatils: nothing here checks that this count
         * matches the size of that list, so the two can disagree.
         */
        private String goods_specs_count;
        /**
         * goods_prices, goods_mark_prices, goods_sale_prices and goods_stock_prices are four
         * separate strings. No relation between them is computed or enforced here, and comparing
         * any two of them needs parsing first.
         */
        private String goods_prices;
        private String goods_mark_prices;
        private String goods_supplier;
        private String goods_sale_styles;
        private String goods_code;
        private String goods_color_name;
        private String goods_color_code;
        private String goods_sale_prices;
        private String goods_state_amount;
        private String goods_state_collects;
        private String goods_sale_styles_info;
        /**
         * The goods_state_* values are plain text like the prices, so comparing them as strings
         * gives the wrong order: "10".compareTo("9") is negative, which puts 10 before 9; parse
         * them before sorting.
         */
        private String goods_state_rating;
        private String goods_state_score;
        private String goods_state_sales;
        private String goods_stock_prices;
        private String goods_feature;
        private String goods_unit;
        private String goods_photo;
        /**
         * May be null when never set, and it is held by reference like the outer data list, so
         * edits through the getter reach this record.
         */
        private List<GoodsSpecsDeatilsDataBean> goods_specs_deatils;
        /**
         * The only int field: it starts at 0 rather than null, so a record whose position was
         * never set cannot be told apart from one explicitly set to 0.
         */
        private int pos;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getIdent_classes() {
            return ident_classes;
        }

        public void setIdent_classes(String ident_classes) {
            this.ident_classes = ident_classes;
        }

        public String getIdent_styles() {
            return ident_styles;
        }

        public void setIdent_styles(String ident_styles) {
            this.ident_styles = ident_styles;
        }

        public String getIdent_store() {
            return ident_store;
        }

        public void setIdent_store(String ident_store) {
            this.ident_store = ident_store;
        }

        public String getIdent_major() {
            return ident_major;
        }

        public void setIdent_major(String ident_major) {
            this.ident_major = ident_major;
        }

        public String getGoods_pkg_unit() {
            return goods_pkg_unit;
        }

        public void setGoods_pkg_unit(String goods_pkg_unit) {
            this.goods_pkg_unit = goods_pkg_unit;
        }

        public String getGoods_theme() {
            return goods_theme;
        }

        public void setGoods_theme(String goods_theme) {
            this.goods_theme = goods_theme;
        }

        public String getGoods_specs_count() {
            return goods_specs_count;
        }

        public void setGoods_specs_count(String goods_specs_count) {
            this.goods_specs_count = goods_specs_count;
        }

        public String getGoods_prices() {
            return goods_prices;
        }

        public void setGoods_prices(String goods_prices) {
            this.goods_prices = goods_prices;
        }

        public String getGoods_mark_prices() {
            return goods_mark_prices;
        }

        public void setGoods_mark_prices(String goods_mark_prices) {
            this.goods_mark_prices = goods_mark_prices;
        }

        public String getGoods_supplier() {
            return goods_supplier;
        }

        public void setGoods_supplier(String goods_supplier) {
            this.goods_supplier = goods_supplier;
        }

        public String getGoods_sale_styles() {
            return goods_sale_styles;
        }

        public void setGoods_sale_styles(String goods_sale_styles) {
            this.goods_sale_styles = goods_sale_styles;
        }

        public String getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(String goods_code) {
            this.goods_code = goods_code;
        }

        public String getGoods_color_name() {
            return goods_color_name;
        }

        public void setGoods_color_name(String goods_color_name) {
            this.goods_color_name = goods_color_name;
        }

        public String getGoods_color_code() {
            return goods_color_code;
        }

        public void setGoods_color_code(String goods_color_code) {
            this.goods_color_code = goods_color_code;
        }

        public String getGoods_sale_prices() {
            return goods_sale_prices;
        }

        public void setGoods_sale_prices(String goods_sale_prices) {
            this.goods_sale_prices = goods_sale_prices;
        }

        public String getGoods_state_amount() {
            return goods_state_amount;
        }

        public void setGoods_state_amount(String goods_state_amount) {
            this.goods_state_amount = goods_state_amount;
        }

        public String getGoods_state_collects() {
            return goods_state_collects;
        }

        public void setGoods_state_collects(String goods_state_collects) {
            this.goods_state_collects = goods_state_collects;
        }

        public String getGoods_sale_styles_info() {
            return goods_sale_styles_info;
        }

        public void setGoods_sale_styles_info(String goods_sale_styles_info) {
            this.goods_sale_styles_info = goods_sale_styles_info;
        }

        public String getGoods_state_rating() {
            return goods_state_rating;
        }

        public void setGoods_state_rating(String goods_state_rating) {
            this.goods_state_rating = goods_state_rating;
        }

        public String getGoods_state_score() {
            return goods_state_score;
        }

        public void setGoods_state_score(String goods_state_score) {
            this.goods_state_score = goods_state_score;
        }

        public String getGoods_state_sales() {
            return goods_state_sales;
        }

        public void setGoods_state_sales(String goods_state_sales) {
            this.goods_state_sales = goods_state_sales;
        }

        public String getGoods_stock_prices() {
            return goods_stock_prices;
        }

        public void setGoods_stock_prices(String goods_stock_prices) {
            this.goods_stock_prices = goods_stock_prices;
        }

        public String getGoods_feature() {
            return goods_feature;
        }

        public void setGoods_feature(String goods_feature) {
            this.goods_feature = goods_feature;
        }

        public String getGoods_unit() {
            return goods_unit;
        }

        public void setGoods_unit(String goods_unit) {
            this.goods_unit = goods_unit;
        }

        public String getGoods_photo() {
            return goods_photo;
        }

        public void setGoods_photo(String goods_photo) {
            this.goods_photo = goods_photo;
        }

        public List<GoodsSpecsDeatilsDataBean> getGoods_specs_deatils() {
            return goods_specs_deatils;
        }

        /**
         * Stores the reference as given, with no copy, so later edits to the caller's list show
         * through the getter as well.
         */
        public void setGoods_specs_deatils(List<GoodsSpecsDeatilsDataBean> goods_specs_deatils) {
            this.goods_specs_deatils = goods_specs_deatils;
        }

        /**
         * One specification entry inside a goods record. It shares seven field names with
         * GoodsSpecsModel.DataBean (ident, specs_name, specs_color, specs_prices,
         * specs_mark_prices, specs_remark, specs_photo) but is a separate type with no conversion
         * between them. It also adds the limit, times and settle-policy fields, which that class
         * lacks, so moving data between the two means copying field by field.
         */
        public static class GoodsSpecsDeatilsDataBean {

            private String ident;
            private String specs_name;
            private String specs_color;
            private String specs_prices;
            private String specs_mark_prices;
            /**
             * specs_limit_styles, specs_limit_styles_info and specs_limit_qty are independent
             * strings; a quantity limit is neither parsed nor checked against anything here.
             */
            private String specs_limit_styles;
            private String specs_limit_styles_info;
            private String specs_limit_qty;
            private String specs_times;

            public String getSpecs_limit_styles() {
                return specs_limit_styles;
            }

            public void setSpecs_limit_styles(String specs_limit_styles) {
                this.specs_limit_styles = specs_limit_styles;
            }

            public String getSpecs_limit_styles_info() {
                return specs_limit_styles_info;
            }

            public void setSpecs_limit_styles_info(String specs_limit_styles_info) {
                this.specs_limit_styles_info = specs_limit_styles_info;
            }

            public String getSpecs_limit_qty() {
                return specs_limit_qty;
            }

            public void setSpecs_limit_qty(String specs_limit_qty) {
                this.specs_limit_qty = specs_limit_qty;
            }

            public String getSpecs_times() {
                return specs_times;
            }

            public void setSpecs_times(String specs_times) {
                this.specs_times = specs_times;
            }

            /**
             * Reads a field that is declared further down; inside a method body Java allows this,
             * so the declaration order has no effect on behaviour.
             */
            public String getSpecs_settle_policy() {
                return specs_settle_policy;
            }

            public void setSpecs_settle_policy(String specs_settle_policy) {
                this.specs_settle_policy = specs_settle_policy;
            }

            /**
             * The second group of fields, declared after some accessors; like the first group,
             * each defaults to null until its setter is called.
             */
            private String specs_settle_policy;
            private String specs_remark;
            private String specs_photo;

            public String getIdent() {
                return ident;
            }

            public void setIdent(String ident) {
                this.ident = ident;
            }

            public String getSpecs_name() {
                return specs_name;
            }

            public void setSpecs_name(String specs_name) {
                this.specs_name = specs_name;
            }

            public String getSpecs_color() {
                return specs_color;
            }

            public void setSpecs_color(String specs_color) {
                this.specs_color = specs_color;
            }

            public String getSpecs_prices() {
                return specs_prices;
            }

            public void setSpecs_prices(String specs_prices) {
                this.specs_prices = specs_prices;
            }

            public String getSpecs_mark_prices() {
                return specs_mark_prices;
            }

            public void setSpecs_mark_prices(String specs_mark_prices) {
                this.specs_mark_prices = specs_mark_prices;
            }


            public String getSpecs_remark() {
                return specs_remark;
            }

            public void setSpecs_remark(String specs_remark) {
                this.specs_remark = specs_remark;
            }

            public String getSpecs_photo() {
                return specs_photo;
            }

            public void setSpecs_photo(String specs_photo) {
                this.specs_photo = specs_photo;
            }
        }
    }
}
