/*
 * Holds a record's pay history as a tree that callers walk from the top down. DataBean carries the
 * account and medical totals and a list of years. Each year (BigPayFlowListBean) lists its
 * payments (PayFlowListBean), and each payment lists its split by type (PayDetailListBean). Every
 * amount and date stays a String, so callers parse numbers themselves and must handle text that is
 * empty or not numeric. Any list the answer leaves out is null rather than empty, so each level
 * needs a null check before it is iterated.
 */
package com.qualazo.shebao.data.model;

import java.util.List;

/**
 * Pay flows of one record: statement, pension or medical account. Amounts are strings as received.
 */
public class PayFlowResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * These six totals are kept as the received text, current and past kept apart; any one of
         * them is null when the answer leaves it out.
         */
        private String pensionAccount;
        private String medicalAccount;
        private String currentMedicalTotal;
        private String pastMedicalTotal;
        private String currentMedicalTotalPay;
        private String pastMedicalTotalPay;
        /**
         * One entry per year, in the order the answer gives; nothing here sorts it.
         */
        private List<BigPayFlowListBean> bigPayFlowList;

        public String getPensionAccount() {
            return pensionAccount;
        }

        public void setPensionAccount(String pensionAccount) {
            this.pensionAccount = pensionAccount;
        }

        public String getMedicalAccount() {
            return medicalAccount;
        }

        public void setMedicalAccount(String medicalAccount) {
            this.medicalAccount = medicalAccount;
        }

        public String getCurrentMedicalTotal() {
            return currentMedicalTotal;
        }

        public void setCurrentMedicalTotal(String currentMedicalTotal) {
            this.currentMedicalTotal = currentMedicalTotal;
        }

        public String getPastMedicalTotal() {
            return pastMedicalTotal;
        }

        public void setPastMedicalTotal(String pastMedicalTotal) {
            this.pastMedicalTotal = pastMedicalTotal;
        }

        public String getCurrentMedicalTotalPay() {
            return currentMedicalTotalPay;
        }

        public void setCurrentMedicalTotalPay(String currentMedicalTotalPay) {
            this.currentMedicalTotalPay = currentMedicalTotalPay;
        }

        public String getPastMedicalTotalPay() {
            return pastMedicalTotalPay;
        }

        public void setPastMedicalTotalPay(String pastMedicalTotalPay) {
            this.pastMedicalTotalPay = pastMedicalTotalPay;
        }

        public List<BigPayFlowListBean> getBigPayFlowList() {
            return bigPayFlowList;
        }

        public void setBigPayFlowList(List<BigPayFlowListBean> bigPayFlowList) {
            this.bigPayFlowList = bigPayFlowList;
        }

        /**
         * Groups the payments of one year under its year text, which is not parsed.
         */
        public static class BigPayFlowListBean {

            private String year;
            private List<PayFlowListBean> payFlowList;

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public List<PayFlowListBean> getPayFlowList() {
                return payFlowList;
            }

            public void setPayFlowList(List<PayFlowListBean> payFlowList) {
                this.payFlowList = payFlowList;
            }

            public static class PayFlowListBean {

                /**
                 * The date, the company and personal shares, status and cardinalNumber are all
                 * kept as text. The breakdown behind the payment sits in payDetailList.
                 */
                private String payDate;
                private String company;
                private String personal;
                private String status;
                private String cardinalNumber;
                private List<PayDetailListBean> payDetailList;

                public String getPayDate() {
                    return payDate;
                }

                public void setPayDate(String payDate) {
                    this.payDate = payDate;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getPersonal() {
                    return personal;
                }

                public void setPersonal(String personal) {
                    this.personal = personal;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getCardinalNumber() {
                    return cardinalNumber;
                }

                public void setCardinalNumber(String cardinalNumber) {
                    this.cardinalNumber = cardinalNumber;
                }

                public List<PayDetailListBean> getPayDetailList() {
                    return payDetailList;
                }

                public void setPayDetailList(List<PayDetailListBean> payDetailList) {
                    this.payDetailList = payDetailList;
                }

                /**
                 * type is one of pension, medical, work_injury, social, fertility, unemployment.
                 */
                public static class PayDetailListBean {

                    /**
                     * For one type, the personal part, the company part and payment are each kept
                     * as the received text.
                     */
                    private String type;
                    private String personal;
                    private String company;
                    private String payment;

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

                    public String getPayment() {
                        return payment;
                    }

                    public void setPayment(String payment) {
                        this.payment = payment;
                    }
                }
            }
        }
    }
}
