/*
 * Request model for submitting a social-security query: an adcode plus formData, a JSON object
 * string into which setMainAccount splices a "mainAccount" entry. setFormData must come before
 * setMainAccount: a later setFormData overwrites the merged value, and an earlier empty formData
 * makes setMainAccount store the bare account instead of JSON. The nested ValueBean classes are
 * deprecated field holders that these methods do not use.
 */
package com.qualazo.shebao.data.model;

import java.io.Serializable;

import unnamed.BaseModel;
import com.google.gson.annotations.Expose;
import unnamed.Logger;
import unnamed.StringUtils;

public class SubmitBeen extends BaseModel implements Serializable {

    private String adcode;
    private String formData;
    @Expose(serialize = false, deserialize = false)
    private String formDataWithoutPassword;
    private String mainAccount;

    public String getAdcode() {
        // Null reads as "", but the field itself stays null.
        return adcode == null ? "" : adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public String getFormDataWithoutPassword() {
        return formDataWithoutPassword;
    }

    public void setFormDataWithoutPassword(String formDataWithoutPassword) {
        this.formDataWithoutPassword = formDataWithoutPassword;
    }

    public String getMainAccount() {
        return mainAccount;
    }

    /**
     * Each call appends another entry. For example, formData {"a":"1"} with account X becomes
     * {"a":"1","mainAccount":"X"}, and a second call would add a second "mainAccount" key.
     */
    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
        Logger.d("mainAccount--------------->" + mainAccount);
        // The account is wrapped in quotes as it is, so a null account becomes the text null
        // between quotes.
        String temp = "\"" + mainAccount + "\"";
        String temp2 = ",\"mainAccount\":" +
                temp + "}";
        // Replace the closing brace of the JSON form data with the appended mainAccount entry
        if (StringUtils.isEmpty(formData)) {
            this.formData = mainAccount;
        } else {
            StringBuilder sb = new StringBuilder(formData);
            // Assumes the last character is the closing brace, with nothing after it. Otherwise
            // that character is dropped instead.
            sb.deleteCharAt(sb.length() - 1);
            this.formData = sb.append(temp2).toString();
        }

    }

    @Deprecated
    public static class ValueBean {

        private String password;
        private String region;
        private String code;
        private int type;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * getIdcard and setIdcard read and write the sfzh field.
     */
    @Deprecated
    public static class ValueBean1 extends ValueBean {

        private String sfzh;

        public String getIdcard() {
            return sfzh;
        }

        public void setIdcard(String sfzh) {
            this.sfzh = sfzh;
        }
    }

    @Deprecated
    public static class ValueBean2 extends ValueBean {

        private String socialno;

        public String getSocialno() {
            return socialno;
        }

        public void setSocialno(String socialno) {
            this.socialno = socialno;
        }
    }

    @Deprecated
    public static class ValueBean3 extends ValueBean {

        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
