/*
 * Holds a list of DataBean records, each a flat set of values about an app version. The outer
 * class adds only that list to what BaseModel carries. Every value sits in a private field behind
 * a getter and setter pair. No method computes, checks or converts anything, so each value comes
 * back exactly as it was stored, and calls may come in any order.
 */
package evrinia.jytec.com.model;

import java.util.List;

import evrinia.jytec.com.http.BaseModel;

public class AppUpgradeModel extends BaseModel {

    /**
     * Stays null until setData is called. getData returns this same list object rather than a
     * copy, so callers must check for null, and any change they make to the list shows through
     * this model.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, it can be created without an outer instance through its
     * implicit no-arg constructor. It does not override equals, so two records holding the same
     * values are still unequal.
     */
    public static class DataBean {
        /**
         * Defaults to false when never set, so a missing value reads the same as an explicit
         * false.
         */
        private boolean beWantUpgrade;
        /**
         * Both version values are plain text, and nothing here compares them. Plain string order
         * puts "10" before "9", so comparing versions means parsing them first.
         */
        private String version_adjust;
        private String version_upgrade;
        private String publish_notice;
        private String publish_fileSize;
        private String publish_appstore;
        private String publish_times;

        public boolean isBeWantUpgrade() {
            return beWantUpgrade;
        }

        public void setBeWantUpgrade(boolean beWantUpgrade) {
            this.beWantUpgrade = beWantUpgrade;
        }

        public String getVersion_adjust() {
            return version_adjust;
        }

        public void setVersion_adjust(String version_adjust) {
            this.version_adjust = version_adjust;
        }

        public String getVersion_upgrade() {
            return version_upgrade;
        }

        public void setVersion_upgrade(String version_upgrade) {
            this.version_upgrade = version_upgrade;
        }

        public String getPublish_notice() {
            return publish_notice;
        }

        public void setPublish_notice(String publish_notice) {
            this.publish_notice = publish_notice;
        }

        public String getPublish_fileSize() {
            return publish_fileSize;
        }

        public void setPublish_fileSize(String publish_fileSize) {
            this.publish_fileSize = publish_fileSize;
        }

        public String getPublish_appstore() {
            return publish_appstore;
        }

        public void setPublish_appstore(String publish_appstore) {
            this.publish_appstore = publish_appstore;
        }

        public String getPublish_times() {
            return publish_times;
        }

        public void setPublish_times(String publish_times) {
            this.publish_times = publish_times;
        }
    }
}
