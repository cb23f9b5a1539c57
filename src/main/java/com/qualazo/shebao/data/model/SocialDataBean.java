/*
 * Social-security record for one user as received from the server, serializable and convertible
 * into LocalSocialData. A few getters change what they return: lastUpdate is cut at the first
 * space, an empty name reads as "UNNAME", and a null mainAccount reads as "". Both transLocal
 * overloads copy the raw fields instead, so those adjustments do not reach the local copy. When
 * adding a field, both overloads need the new copy line.
 */
package com.qualazo.shebao.data.model;

import java.io.Serializable;

import unnamed.BaseModel;
import unnamed.LocalSocialData;
import unnamed.StringUtils;

public class SocialDataBean extends BaseModel implements Serializable {

    /**
     * Starts at -1 rather than 0 until a value is set, and transLocal carries that value across.
     */
    private int id = -1;
    private int userId;
    private String pensionAccount;
    private String medicalAccount;
    private String payCompany;
    private String cardinalNumber;
    private String lastUpdate;
    private int codeImage;
    private String name;
    private String idNumber;
    private String socialSecurityNumber;
    private int gender;
    private String insuredStatus;
    private String lastPay;
    private String payCenter;
    private String adcode;
    private String formData;
    private String mainAccount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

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

    public String getPayCompany() {
        return payCompany;
    }

    public void setPayCompany(String payCompany) {
        this.payCompany = payCompany;
    }

    public String getCardinalNumber() {
        return cardinalNumber;
    }

    public void setCardinalNumber(String cardinalNumber) {
        this.cardinalNumber = cardinalNumber;
    }

    public String getLastUpdate() {
        // Null or empty values are returned as they are, so the split below only runs on text.
        if (StringUtils.isEmpty(lastUpdate)) {
            return lastUpdate;
        }
        if (lastUpdate.contains(" ")) {
            // Keeps only the part before the first space, so "abc def" returns "abc".
            return lastUpdate.split(" ")[0];
        } else {
            return lastUpdate;
        }
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getCodeImage() {
        return codeImage;
    }

    public void setCodeImage(int codeImage) {
        this.codeImage = codeImage;
    }

    public String getName() {
        // Null or empty names read as "UNNAME", but the stored field and transLocal keep the
        // original value.
        return StringUtils.isEmpty(name) ? "UNNAME" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public void setSocialSecurityNumber(String socialSecurityNumber) {
        this.socialSecurityNumber = socialSecurityNumber;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getInsuredStatus() {
        return insuredStatus;
    }

    public void setInsuredStatus(String insuredStatus) {
        this.insuredStatus = insuredStatus;
    }

    public String getLastPay() {
        return lastPay;
    }

    public void setLastPay(String lastPay) {
        this.lastPay = lastPay;
    }

    public String getPayCenter() {
        return payCenter;
    }

    public void setPayCenter(String payCenter) {
        this.payCenter = payCenter;
    }

    public String getAdcode() {
        return adcode;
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

    public String getMainAccount() {
        // Null reads as "", but the field itself stays null and transLocal copies that null.
        if (mainAccount == null) {
            return "";
        } else {
            return mainAccount;
        }
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
    }

    /**
     * Builds a new LocalSocialData from the raw fields, not the getters, so the full lastUpdate, a
     * null name and a null mainAccount pass through unchanged.
     */
    public LocalSocialData transLocal() {
        LocalSocialData local = new LocalSocialData();
        local.setAdcode(adcode);
        local.setCardinalNumber(cardinalNumber);
        local.setCodeImage(codeImage);
        local.setGender(gender);
        local.setId(id);
        local.setInsuredStatus(insuredStatus);
        local.setLastPay(lastPay);
        local.setIdNumber(idNumber);
        local.setLastUpdate(lastUpdate);
        local.setMedicalAccount(medicalAccount);
        local.setName(name);
        local.setPayCenter(payCenter);
        local.setPensionAccount(pensionAccount);
        local.setUserId(userId);
        local.setSocialSecurityNumber(socialSecurityNumber);
        local.setPayCompany(payCompany);
        local.setFormData(formData);
        local.setMainAccount(mainAccount);
        return local;
    }

    /**
     * Copies the same fields into the given object and returns that same instance. A null argument
     * throws NullPointerException on the first setter.
     */
    public LocalSocialData transLocal(LocalSocialData local) {
        local.setAdcode(adcode);
        local.setCardinalNumber(cardinalNumber);
        local.setCodeImage(codeImage);
        local.setGender(gender);
        local.setId(id);
        local.setInsuredStatus(insuredStatus);
        local.setLastPay(lastPay);
        local.setIdNumber(idNumber);
        local.setLastUpdate(lastUpdate);
        local.setMedicalAccount(medicalAccount);
        local.setName(name);
        local.setPayCenter(payCenter);
        local.setPensionAccount(pensionAccount);
        local.setUserId(userId);
        local.setSocialSecurityNumber(socialSecurityNumber);
        local.setPayCompany(payCompany);
        local.setFormData(formData);
        local.setMainAccount(mainAccount);
        return local;
    }
}
