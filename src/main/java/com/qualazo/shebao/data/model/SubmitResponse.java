/*
 * Carries the answer to a submission: a DataBean with a job's id and state, or a computed value as
 * text.
 */
package com.qualazo.shebao.data.model;

/**
 * Answer to a submission: the job started, or the value computed.
 */
public class SubmitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int jobId;
        private int state;
        /**
         * Null when the answer carries no value; jobId and state read 0 when they are absent.
         */
        private String value;

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
