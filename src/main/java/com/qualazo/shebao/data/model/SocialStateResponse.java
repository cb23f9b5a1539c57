/*
 * Carries one poll of a query job: the job's id, its numeric state, a text for that state and,
 * when present, the account found.
 */
package com.qualazo.shebao.data.model;

/**
 * State of a running social-security query: 1 submitted, 2 logging in, 3 reading the record, 4 done (socialData set).
 */
public class SocialStateResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int jobId;
        /**
         * Compare it against the numbers in the class comment; a state missing from the answer
         * reads 0, which matches none of them.
         */
        private int state;
        private String stateText;
        /**
         * Stays null unless the answer includes it, so check state before reading it.
         */
        private SocialDataBean socialData;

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

        public String getStateText() {
            return stateText;
        }

        public void setStateText(String stateText) {
            this.stateText = stateText;
        }

        public SocialDataBean getSocialData() {
            return socialData;
        }

        public void setSocialData(SocialDataBean socialData) {
            this.socialData = socialData;
        }
    }
}
