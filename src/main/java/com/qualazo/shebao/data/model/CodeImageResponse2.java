/*
 * Unlike the account captcha, this answer pairs the image with formData. The two must stay
 * together until the user's answer is submitted.
 */
package com.qualazo.shebao.data.model;

/**
 * A city's captcha: the image as base64 and the form data that goes back with the answer.
 */
public class CodeImageResponse2 extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Base64 image text as received, not decoded here.
         */
        private String base64;
        /**
         * Opaque here: stored and handed back without being parsed.
         */
        private String formData;

        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }

        public String getFormData() {
            return formData;
        }

        public void setFormData(String formData) {
            this.formData = formData;
        }
    }
}
