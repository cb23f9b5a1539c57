/*
 * Carries the city matched to a located name: a DataBean with the city's adcode and its name, both
 * kept as text.
 */
package com.qualazo.shebao.data.model;

/**
 * The city matched to a located city name.
 */
public class UploadCityResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Either one is null when the answer leaves it out.
         */
        private String adcode;
        private String city;

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
