/*
 * Describes a city's rules as nested beans: one housing fund block, and a list of social security
 * blocks. Each block is a household type with base limits and a list of per-insurance ratios split
 * into personal and company shares. Every number stays a string, and nothing here parses,
 * range-checks or defaults missing lists, so a caller must parse each value and handle null. For
 * example, a base of 8000 with a ratio of "8" gives 8000 × 8 / 100 = 640 once both strings are
 * parsed.
 */
package com.qualazo.shebao.data.model;

import java.util.List;

/**
 * A city's contribution rules. Bases and ratios (percent) are strings as received.
 */
public class CalculatRuleResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * One housing fund rule per answer, not one per household type.
         */
        private AccumulationFundBean accumulationFund;
        /**
         * One entry per household type. A null or empty list leaves no type to choose.
         */
        private List<SocialSecurityBean> socialSecurity;

        public AccumulationFundBean getAccumulationFund() {
            return accumulationFund;
        }

        public void setAccumulationFund(AccumulationFundBean accumulationFund) {
            this.accumulationFund = accumulationFund;
        }

        public List<SocialSecurityBean> getSocialSecurity() {
            return socialSecurity;
        }

        public void setSocialSecurity(List<SocialSecurityBean> socialSecurity) {
            this.socialSecurity = socialSecurity;
        }

        /**
         * Housing fund: base limits and the ratio range (percent).
         */
        public static class AccumulationFundBean {

            /**
             * Lower and upper base as strings, for example "3000" and "25000"; the two values are
             * not checked against each other here.
             */
            private String minBase;
            private String maxBase;
            /**
             * Percent strings. "5" and "12" give a range of 5% to 12%, and which value inside it
             * applies is up to the caller.
             */
            private String minRatio;
            private String maxRatio;

            public String getMinBase() {
                return minBase;
            }

            public void setMinBase(String minBase) {
                this.minBase = minBase;
            }

            public String getMaxBase() {
                return maxBase;
            }

            public void setMaxBase(String maxBase) {
                this.maxBase = maxBase;
            }

            public String getMinRatio() {
                return minRatio;
            }

            public void setMinRatio(String minRatio) {
                this.minRatio = minRatio;
            }

            public String getMaxRatio() {
                return maxRatio;
            }

            public void setMaxRatio(String maxRatio) {
                this.maxRatio = maxRatio;
            }
        }
        /**
         * One household type (alias) with its base limits.
         */
        public static class SocialSecurityBean {

            /**
             * Identifies this household type within the socialSecurity list.
             */
            private String alias;
            /**
             * Base limits for this household type only, so each type can differ from the housing
             * fund's limits.
             */
            private String minBase;
            private String maxBase;
            /**
             * One entry per insurance. Finding a type means scanning this list, since nothing
             * indexes it.
             */
            private List<RatioBeanX> ratio;

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getMinBase() {
                return minBase;
            }

            public void setMinBase(String minBase) {
                this.minBase = minBase;
            }

            public String getMaxBase() {
                return maxBase;
            }

            public void setMaxBase(String maxBase) {
                this.maxBase = maxBase;
            }

            public List<RatioBeanX> getRatio() {
                return ratio;
            }

            public void setRatio(List<RatioBeanX> ratio) {
                this.ratio = ratio;
            }

            /**
             * type is one of pension, medical, work_injury, social, fertility, unemployment.
             */
            public static class RatioBeanX {

                /**
                 * Matched as a plain string, so a lookup must use the exact spelling listed above.
                 */
                private String type;
                /**
                 * Shares in percent as strings. A medical "2" and "10" on a base of 5000 mean 100
                 * paid by the person and 500 by the company.
                 */
                private String personal;
                private String company;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getPersonal() {
                    return personal;
                }

                public void setPersonal(String personal) {
                    this.personal = personal;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }
            }
        }
    }
}
