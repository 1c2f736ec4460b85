/*
 * Holds a list of DataBean records, each one item with its own values, its store's values, five
 * counts and five detail lists. Two nested record types carry real fields: PhotoDetailsDataBean
 * and SpecsDeatilsDataBean. PhotoDetailsDataBean serves both photo lists. The other two nested
 * types have no members. Every member is a plain getter or setter that stores or returns a field
 * as given, with no check, conversion or copy. Nothing keeps related fields in step, so a count,
 * its list and the paired text fields can each disagree.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class GoodsDetailModel extends BaseModel {

    /**
     * Null until setData runs. getData then returns the very list that was passed in, so both
     * sides share it.
     */
    private List<DataBean> data;

    /**
     * Returns null if setData was never called. An empty list and a null list stay distinct, so a
     * caller reading the first item must test for both.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference as given, with no copy, so later changes the caller makes to that list
     * show up in this model.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static and nested, built through the implicit no-arg constructor. Every String starts null,
     * every int starts 0 and every list starts null. Equality is Object identity, since equals is
     * not overridden.
     */
    public static class DataBean {
        /**
         * A String here but an int in the billing model. Compare two idents with equals, because
         * == only matches the same String object.
         */
        private String ident;
        private String ident_kind;
        private String ident_category;
        private String ident_classes;
        private String ident_styles;
        private String ident_store;
        private String ident_major;
        private String ident_route;
        private String ident_school;
        private String goods_supplier;
        private String goods_code;
        private String goods_theme;
        private String goods_feature;
        private String goods_power;
        private String goods_order;
        private String goods_unit;
        private String goods_pkg_unit;
        private String goods_color_code;
        private String goods_color_name;
        private String goods_remark;
        private String goods_tips;
        /**
         * All price fields hold text, and nothing parses or checks them. Double.parseDouble throws
         * on null or non-numeric text. So a price of null must be handled before any sum, and
         * BigDecimal keeps the decimal digits exactly.
         */
        private String goods_prices;
        private String goods_mark_prices;
        private String goods_stock_prices;
        /**
         * An int, while goods_sale_styles_info is a separate String. Setting one never updates the
         * other. An unset value reads as 0.
         */
        private int goods_sale_styles;
        private String goods_sale_styles_info;
        private String goods_sale_prices;
        /**
         * Both time fields are plain text, with no date parsing. Any countdown or comparison has
         * to parse them first.
         */
        private String goods_times;
        private String goods_times_left;
        /**
         * goods_state_sales is an int and defaults to 0. The neighbouring state fields are Strings
         * and default to null.
         */
        private int goods_state_sales;
        private String goods_state_amount;
        private String goods_state_collects;
        private String goods_state_score;
        private String goods_state_rating;
        /**
         * Kept as text, not as a boolean, so a test must compare strings. Boolean.parseBoolean
         * returns true only for "true", ignoring case, and returns false for null or any other
         * text.
         */
        private String goods_been_collected;
        /**
         * Stored exactly as given. No format check runs, so it may be null or empty.
         */
        private String goods_share_link;
        private String goods_photo;
        private String store_merchant;
        private String store_range;
        private String store_phone;
        private String store_face;
        /**
         * A single string that is independent of photoStoreDetails. Setting one never fills the
         * other.
         */
        private String store_photo;
        private String store_service;
        private String store_service_code;
        /**
         * Four separate location parts plus store_locate. Nothing joins them, so a full location
         * string must be built by the caller, skipping any that are null.
         */
        private String store_loc1;
        private String store_loc2;
        private String store_loc3;
        private String store_loc4;
        private String store_locate;
        /**
         * Both coordinates are text. Double.parseDouble is needed before any distance math, and it
         * throws on null or on text that is not a number.
         */
        private String store_locate_lat;
        private String store_locate_lng;
        /**
         * Four separate score strings. No total or average is computed from them here.
         */
        private String store_state_score;
        private String store_state_score1;
        private String store_state_score2;
        private String store_state_score3;
        /**
         * Each count is set apart from its list and is never checked against size(). For example,
         * photoCount can be 3 while photoDetails holds 2 entries. Loops should use the list size,
         * because indexing by the count would throw IndexOutOfBoundsException.
         */
        private int photoCount;
        private int photoStoreCount;
        private int specsCount;
        private int attrOptCount;
        private int lottedCount;
        /**
         * Both photo lists use PhotoDetailsDataBean, so a change to that class affects both.
         */
        private List<PhotoDetailsDataBean> photoDetails;
        private List<PhotoDetailsDataBean> photoStoreDetails;
        /**
         * May be null, empty, or filled. Each SpecsDeatilsDataBean carries its own price fields,
         * separate from the item's.
         */
        private List<SpecsDeatilsDataBean> specsDeatils;
        /**
         * The element types of the last two lists declare no members. An entry carries no values,
         * so only the list's length is of use.
         */
        private List<AttrOptDetailsDataBean> attrOptDetails;
        private List<LottedDetailsDataBean> lottedDetails;

        public String getIdent() {
            return ident;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public String getIdent_kind() {
            return ident_kind;
        }

        public void setIdent_kind(String ident_kind) {
            this.ident_kind = ident_kind;
        }

        public String getIdent_category() {
            return ident_category;
        }

        public void setIdent_category(String ident_category) {
            this.ident_category = ident_category;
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

        public String getIdent_route() {
            return ident_route;
        }

        public void setIdent_route(String ident_route) {
            this.ident_route = ident_route;
        }

        public String getIdent_school() {
            return ident_school;
        }

        public void setIdent_school(String ident_school) {
            this.ident_school = ident_school;
        }

        public String getGoods_supplier() {
            return goods_supplier;
        }

        public void setGoods_supplier(String goods_supplier) {
            this.goods_supplier = goods_supplier;
        }

        public String getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(String goods_code) {
            this.goods_code = goods_code;
        }

        public String getGoods_theme() {
            return goods_theme;
        }

        public void setGoods_theme(String goods_theme) {
            this.goods_theme = goods_theme;
        }

        public String getGoods_feature() {
            return goods_feature;
        }

        public void setGoods_feature(String goods_feature) {
            this.goods_feature = goods_feature;
        }

        public String getGoods_power() {
            return goods_power;
        }

        public void setGoods_power(String goods_power) {
            this.goods_power = goods_power;
        }

        public String getGoods_order() {
            return goods_order;
        }

        public void setGoods_order(String goods_order) {
            this.goods_order = goods_order;
        }

        public String getGoods_unit() {
            return goods_unit;
        }

        public void setGoods_unit(String goods_unit) {
            this.goods_unit = goods_unit;
        }

        public String getGoods_pkg_unit() {
            return goods_pkg_unit;
        }

        public void setGoods_pkg_unit(String goods_pkg_unit) {
            this.goods_pkg_unit = goods_pkg_unit;
        }

        public String getGoods_color_code() {
            return goods_color_code;
        }

        public void setGoods_color_code(String goods_color_code) {
            this.goods_color_code = goods_color_code;
        }

        public String getGoods_color_name() {
            return goods_color_name;
        }

        public void setGoods_color_name(String goods_color_name) {
            this.goods_color_name = goods_color_name;
        }

        public String getGoods_remark() {
            return goods_remark;
        }

        public void setGoods_remark(String goods_remark) {
            this.goods_remark = goods_remark;
        }

        public String getGoods_tips() {
            return goods_tips;
        }

        public void setGoods_tips(String goods_tips) {
            this.goods_tips = goods_tips;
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

        public String getGoods_stock_prices() {
            return goods_stock_prices;
        }

        public void setGoods_stock_prices(String goods_stock_prices) {
            this.goods_stock_prices = goods_stock_prices;
        }

        /**
         * Returns 0 when never set, so 0 cannot be told apart from a missing value.
         */
        public int getGoods_sale_styles() {
            return goods_sale_styles;
        }

        /**
         * Any int is accepted, including negatives, since there is no range check.
         */
        public void setGoods_sale_styles(int goods_sale_styles) {
            this.goods_sale_styles = goods_sale_styles;
        }

        public String getGoods_sale_styles_info() {
            return goods_sale_styles_info;
        }

        public void setGoods_sale_styles_info(String goods_sale_styles_info) {
            this.goods_sale_styles_info = goods_sale_styles_info;
        }

        public String getGoods_sale_prices() {
            return goods_sale_prices;
        }

        public void setGoods_sale_prices(String goods_sale_prices) {
            this.goods_sale_prices = goods_sale_prices;
        }

        public String getGoods_times() {
            return goods_times;
        }

        public void setGoods_times(String goods_times) {
            this.goods_times = goods_times;
        }

        public String getGoods_times_left() {
            return goods_times_left;
        }

        public void setGoods_times_left(String goods_times_left) {
            this.goods_times_left = goods_times_left;
        }

        /**
         * Returns 0 by default, just like any unset int field in this class.
         */
        public int getGoods_state_sales() {
            return goods_state_sales;
        }

        public void setGoods_state_sales(int goods_state_sales) {
            this.goods_state_sales = goods_state_sales;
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

        public String getGoods_state_score() {
            return goods_state_score;
        }

        public void setGoods_state_score(String goods_state_score) {
            this.goods_state_score = goods_state_score;
        }

        public String getGoods_state_rating() {
            return goods_state_rating;
        }

        public void setGoods_state_rating(String goods_state_rating) {
            this.goods_state_rating = goods_state_rating;
        }

        public String getGoods_been_collected() {
            return goods_been_collected;
        }

        public void setGoods_been_collected(String goods_been_collected) {
            this.goods_been_collected = goods_been_collected;
        }

        public String getGoods_share_link() {
            return goods_share_link;
        }

        public void setGoods_share_link(String goods_share_link) {
            this.goods_share_link = goods_share_link;
        }

        public String getGoods_photo() {
            return goods_photo;
        }

        public void setGoods_photo(String goods_photo) {
            this.goods_photo = goods_photo;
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

        public String getStore_face() {
            return store_face;
        }

        public void setStore_face(String store_face) {
            this.store_face = store_face;
        }

        public String getStore_photo() {
            return store_photo;
        }

        public void setStore_photo(String store_photo) {
            this.store_photo = store_photo;
        }

        public String getStore_service() {
            return store_service;
        }

        public void setStore_service(String store_service) {
            this.store_service = store_service;
        }

        public String getStore_service_code() {
            return store_service_code;
        }

        public void setStore_service_code(String store_service_code) {
            this.store_service_code = store_service_code;
        }

        public String getStore_loc1() {
            return store_loc1;
        }

        public void setStore_loc1(String store_loc1) {
            this.store_loc1 = store_loc1;
        }

        public String getStore_loc2() {
            return store_loc2;
        }

        public void setStore_loc2(String store_loc2) {
            this.store_loc2 = store_loc2;
        }

        public String getStore_loc3() {
            return store_loc3;
        }

        public void setStore_loc3(String store_loc3) {
            this.store_loc3 = store_loc3;
        }

        public String getStore_loc4() {
            return store_loc4;
        }

        public void setStore_loc4(String store_loc4) {
            this.store_loc4 = store_loc4;
        }

        public String getStore_locate() {
            return store_locate;
        }

        public void setStore_locate(String store_locate) {
            this.store_locate = store_locate;
        }

        public String getStore_locate_lat() {
            return store_locate_lat;
        }

        public void setStore_locate_lat(String store_locate_lat) {
            this.store_locate_lat = store_locate_lat;
        }

        public String getStore_locate_lng() {
            return store_locate_lng;
        }

        public void setStore_locate_lng(String store_locate_lng) {
            this.store_locate_lng = store_locate_lng;
        }

        public String getStore_state_score() {
            return store_state_score;
        }

        public void setStore_state_score(String store_state_score) {
            this.store_state_score = store_state_score;
        }

        public String getStore_state_score1() {
            return store_state_score1;
        }

        public void setStore_state_score1(String store_state_score1) {
            this.store_state_score1 = store_state_score1;
        }

        public String getStore_state_score2() {
            return store_state_score2;
        }

        public void setStore_state_score2(String store_state_score2) {
            this.store_state_score2 = store_state_score2;
        }

        public String getStore_state_score3() {
            return store_state_score3;
        }

        public void setStore_state_score3(String store_state_score3) {
            this.store_state_score3 = store_state_score3;
        }

        /**
         * Returns the stored count, not photoDetails.size(). The two can differ.
         */
        public int getPhotoCount() {
            return photoCount;
        }

        /**
         * No check against the list is made. Call setPhotoDetails separately to keep the two in
         * step.
         */
        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        public int getPhotoStoreCount() {
            return photoStoreCount;
        }

        public void setPhotoStoreCount(int photoStoreCount) {
            this.photoStoreCount = photoStoreCount;
        }

        public int getSpecsCount() {
            return specsCount;
        }

        /**
         * Accepts any value, negative included, with no link to specsDeatils.
         */
        public void setSpecsCount(int specsCount) {
            this.specsCount = specsCount;
        }

        public int getAttrOptCount() {
            return attrOptCount;
        }

        public void setAttrOptCount(int attrOptCount) {
            this.attrOptCount = attrOptCount;
        }

        public int getLottedCount() {
            return lottedCount;
        }

        public void setLottedCount(int lottedCount) {
            this.lottedCount = lottedCount;
        }

        /**
         * Returns the stored list itself, so removing an entry here also removes it from the
         * model.
         */
        public List<PhotoDetailsDataBean> getPhotoDetails() {
            return photoDetails;
        }

        public void setPhotoDetails(List<PhotoDetailsDataBean> photoDetails) {
            this.photoDetails = photoDetails;
        }

        /**
         * Null when never set, even if photoStoreCount is nonzero.
         */
        public List<PhotoDetailsDataBean> getPhotoStoreDetails() {
            return photoStoreDetails;
        }

        public void setPhotoStoreDetails(List<PhotoDetailsDataBean> photoStoreDetails) {
            this.photoStoreDetails = photoStoreDetails;
        }

        public List<SpecsDeatilsDataBean> getSpecsDeatils() {
            return specsDeatils;
        }

        public void setSpecsDeatils(List<SpecsDeatilsDataBean> specsDeatils) {
            this.specsDeatils = specsDeatils;
        }

        public List<AttrOptDetailsDataBean> getAttrOptDetails() {
            return attrOptDetails;
        }

        public void setAttrOptDetails(List<AttrOptDetailsDataBean> attrOptDetails) {
            this.attrOptDetails = attrOptDetails;
        }

        public List<LottedDetailsDataBean> getLottedDetails() {
            return lottedDetails;
        }

        public void setLottedDetails(List<LottedDetailsDataBean> lottedDetails) {
            this.lottedDetails = lottedDetails;
        }

        /**
         * One photo record with three path strings and two ident strings. Nothing checks that the
         * paths or idents are present or consistent.
         */
        public static class PhotoDetailsDataBean {
            private String ident;
            private String ident_file;
            private String ident_thumb;
            private String photo_path;
            private String photo_original_path;
            private String photo_thumbnail_path;
            /**
             * Defaults to false. Nothing ensures that exactly one photo in a list is the cover. A
             * list can hold several covers or none, so a caller picking the cover must handle zero
             * matches, for example by falling back to the first entry.
             */
            private boolean photo_cover;
            private String photo_times;

            public String getIdent() {
                return ident;
            }

            public void setIdent(String ident) {
                this.ident = ident;
            }

            public String getIdent_file() {
                return ident_file;
            }

            public void setIdent_file(String ident_file) {
                this.ident_file = ident_file;
            }

            public String getIdent_thumb() {
                return ident_thumb;
            }

            public void setIdent_thumb(String ident_thumb) {
                this.ident_thumb = ident_thumb;
            }

            public String getPhoto_path() {
                return photo_path;
            }

            public void setPhoto_path(String photo_path) {
                this.photo_path = photo_path;
            }

            public String getPhoto_original_path() {
                return photo_original_path;
            }

            public void setPhoto_original_path(String photo_original_path) {
                this.photo_original_path = photo_original_path;
            }

            public String getPhoto_thumbnail_path() {
                return photo_thumbnail_path;
            }

            public void setPhoto_thumbnail_path(String photo_thumbnail_path) {
                this.photo_thumbnail_path = photo_thumbnail_path;
            }

            /**
             * Uses the is prefix because the field is a boolean. It returns false when never set.
             */
            public boolean isPhoto_cover() {
                return photo_cover;
            }

            public void setPhoto_cover(boolean photo_cover) {
                this.photo_cover = photo_cover;
            }

            public String getPhoto_times() {
                return photo_times;
            }

            public void setPhoto_times(String photo_times) {
                this.photo_times = photo_times;
            }
        }

        /**
         * One spec option. Its prices, limit and photo are separate from the item-level fields,
         * and nothing copies values between them.
         */
        public static class SpecsDeatilsDataBean {
            private String ident;
            private String specs_name;
            private String specs_color;
            /**
             * A String here, while goods_sale_styles on the item is an int. Comparing the two
             * needs a conversion.
             */
            private String specs_limit_styles;
            private String specs_limit_styles_info;
            /**
             * The limit is text. Comparing it with a quantity needs Integer.parseInt, which throws
             * on null or non-numeric text.
             */
            private String specs_limit_qty;
            /**
             * Kept apart from goods_prices. Setting a spec price never changes the item price.
             */
            private String specs_prices;
            private String specs_mark_prices;
            private String specs_settle_policy;
            private String specs_remark;
            private String specs_photo;
            private String specs_times;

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

            public String getSpecs_settle_policy() {
                return specs_settle_policy;
            }

            public void setSpecs_settle_policy(String specs_settle_policy) {
                this.specs_settle_policy = specs_settle_policy;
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

            public String getSpecs_times() {
                return specs_times;
            }

            public void setSpecs_times(String specs_times) {
                this.specs_times = specs_times;
            }
        }

        /**
         * Declares no fields or methods. An instance holds no values, and identity equality is all
         * that tells two of them apart.
         */
        public static class AttrOptDetailsDataBean {
        }

        /**
         * Also empty, so lottedDetails can convey only how many entries it has, which may not
         * match lottedCount.
         */
        public static class LottedDetailsDataBean {
        }
    }
}
