/*
 * Holds a list of DataBean records, each with ident_ and store_ text fields, a ver number, a
 * supply_datetime text and a nested list of StoreClassesDetailsDataBean entries; UserModel extends
 * BaseModel and adds only the data list. All state sits in plain fields whose getters and setters
 * store and return values unchanged, so fields can be filled and read in any order. No method
 * checks or converts input: each setter accepts null, and fields never set keep Java defaults,
 * null for String and List and 0 for ver.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class UserModel extends BaseModel {

    /**
     * Stays null until setData is called, so getData returns null rather than an empty list and
     * callers that iterate it must check first.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list object itself, not a copy, so adding or removing items through the
     * result changes this model's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances can be created without an enclosing UserModel.
     */
    public static class DataBean {

        /**
         * Every ident_ field is a String that is only stored and returned.
         */
        private String ident;
        private String ident_kind;
        private String ident_classes;
        private String ident_school;
        private String ident_trainer;

        /**
         * Every store_ field is unparsed text; store_phone and store_range are Strings, so no
         * number format or range is enforced.
         */
        private String store_face;
        private String store_merchant;
        private String store_phone;
        private String store_range;
        private String store_loc1;
        private String store_loc2;
        private String store_loc3;
        private String store_loc4;
        private String store_locate;


        private String store_service;
        private String store_service_code;
        private String store_classes; //班型名称



        /**
         * A String, not an int, and not tied to the size of store_classes_details; a caller
         * wanting a number must parse it and handle null or non-numeric text.
         */
        private String store_classes_count;
        /**
         * Null until set, separate from store_classes, which holds a single String.
         */
        private List<StoreClassesDetailsDataBean> store_classes_details;
        /**
         * The only primitive field in DataBean, so it reads 0 when never set and that cannot be
         * told apart from an explicit 0.
         */
        private int ver;
        /**
         * Plain text; no date parsing happens here, so its format is whatever the setter received.
         */
        private String supply_datetime;

        public String getSupply_datetime() {
            return supply_datetime;
        }

        public void setSupply_datetime(String supply_datetime) {
            this.supply_datetime = supply_datetime;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public int getVer() {
            return ver;
        }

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

        public String getIdent_classes() {
            return ident_classes;
        }

        public void setIdent_classes(String ident_classes) {
            this.ident_classes = ident_classes;
        }

        public String getIdent_school() {
            return ident_school;
        }

        public void setIdent_school(String ident_school) {
            this.ident_school = ident_school;
        }

        public String getIdent_trainer() {
            return ident_trainer;
        }

        public void setIdent_trainer(String ident_trainer) {
            this.ident_trainer = ident_trainer;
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

        public String getStore_classes() {
            return store_classes;
        }

        public void setStore_classes(String store_classes) {
            this.store_classes = store_classes;
        }

        public String getStore_classes_count() {
            return store_classes_count;
        }

        public void setStore_classes_count(String store_classes_count) {
            this.store_classes_count = store_classes_count;
        }

        /**
         * Returns the stored list reference, so edits through it change this record.
         */
        public List<StoreClassesDetailsDataBean> getStore_classes_details() {
            return store_classes_details;
        }

        public void setStore_classes_details(List<StoreClassesDetailsDataBean> store_classes_details) {
            this.store_classes_details = store_classes_details;
        }

        /**
         * Its ident and ident_kind fields are separate from the enclosing DataBean's fields of the
         * same names; nothing here links or copies values between them.
         */
        public static class StoreClassesDetailsDataBean {

            private String ident;
            private String ident_kind;
            private String classes_name;
            private String classes_remark;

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

            public String getClasses_name() {
                return classes_name;
            }

            public void setClasses_name(String classes_name) {
                this.classes_name = classes_name;
            }

            public String getClasses_remark() {
                return classes_remark;
            }

            public void setClasses_remark(String classes_remark) {
                this.classes_remark = classes_remark;
            }
        }
    }
}
