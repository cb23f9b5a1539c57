/*
 * Carries the newest version's record: its version code in id, a display version, the download
 * address, release notes and how firmly the update is offered. Comparing id with the installed
 * version code is left to the caller.
 */
package com.qualazo.shebao.data.model;

/**
 * The current app version; id is its version code.
 */
public class CheckVersionResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * updateLevel 1 may be closed, 2 may not.
     */
    public static class DataBean {

        /**
         * Compared as an int, and 0 when absent.
         */
        private int id;
        /**
         * Text for display only; ordering versions uses id.
         */
        private String version;
        private String downloadUrl;
        private String remark;
        /**
         * 0 when absent, which is neither of the two documented levels.
         */
        private int updateLevel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getUpdateLevel() {
            return updateLevel;
        }

        public void setUpdateLevel(int updateLevel) {
            this.updateLevel = updateLevel;
        }
    }
}
