/*
 * Carries the parsed answer to a records check: the BaseResponse fields plus one DataBean holding
 * an int status and an int count.
 */
package com.qualazo.shebao.data.model;

/**
 * Whether the user has social-security records on the server, and how many.
 */
public class NCStatusRespons extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both are primitives, so a value the answer leaves out reads 0 rather than null.
         */
        private int status;
        private int count;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
