/*
 * Response model for medical records grouped by year, each group holding a list of settlement
 * entries whose amounts and dates are kept as strings. Only the top-level getData guards against
 * null, while the inner getters return their fields unchanged.
 */
package com.qualazo.shebao.data.model;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        // Never returns null: with no data it returns a new empty list each time. Items added to
        // that list are not stored, so use setData to keep them.
        return data == null ? new ArrayList<DataBean>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String year;
        /**
         * May be null, since this getter has no empty-list fallback, unlike getData above.
         */
        private List<MedicalRecordListBean> medicalRecordList;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<MedicalRecordListBean> getMedicalRecordList() {
            return medicalRecordList;
        }

        public void setMedicalRecordList(List<MedicalRecordListBean> medicalRecordList) {
            this.medicalRecordList = medicalRecordList;
        }

        /**
         * One settlement. The fee fields are strings exactly as received, so any arithmetic on
         * them needs parsing first.
         */
        public static class MedicalRecordListBean {

            private String settleDate;
            private String medicalType;
            private String totalFee;
            private String medicalFee;
            private String cashFee;
            private String medicalAddr;

            public String getSettleDate() {
                return settleDate;
            }

            public void setSettleDate(String settleDate) {
                this.settleDate = settleDate;
            }

            public String getMedicalType() {
                return medicalType;
            }

            public void setMedicalType(String medicalType) {
                this.medicalType = medicalType;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getMedicalFee() {
                return medicalFee;
            }

            public void setMedicalFee(String medicalFee) {
                this.medicalFee = medicalFee;
            }

            public String getCashFee() {
                return cashFee;
            }

            public void setCashFee(String cashFee) {
                this.cashFee = cashFee;
            }

            public String getMedicalAddr() {
                return medicalAddr;
            }

            public void setMedicalAddr(String medicalAddr) {
                this.medicalAddr = medicalAddr;
            }
        }
    }
}
