package unnamed;

import com.qualazo.shebao.data.model.SocialDataBean;

/**
 * An account record kept in the local store (see SocialLocalBean), with the fields of SocialDataBean.
 */
public class LocalSocialData {

    private int id;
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
        return lastUpdate;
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
        return name;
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
        return mainAccount;
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
    }

    /** The record as the screens show it. */
    public SocialDataBean toBean() {
        SocialDataBean bean = new SocialDataBean();
        bean.setId(getId());
        bean.setUserId(getUserId());
        bean.setPensionAccount(getPensionAccount());
        bean.setMedicalAccount(getMedicalAccount());
        bean.setPayCompany(getPayCompany());
        bean.setCardinalNumber(getCardinalNumber());
        bean.setLastUpdate(getLastUpdate());
        bean.setCodeImage(getCodeImage());
        bean.setName(getName());
        bean.setIdNumber(getIdNumber());
        bean.setSocialSecurityNumber(getSocialSecurityNumber());
        bean.setGender(getGender());
        bean.setInsuredStatus(getInsuredStatus());
        bean.setLastPay(getLastPay());
        bean.setPayCenter(getPayCenter());
        bean.setAdcode(getAdcode());
        bean.setFormData(getFormData());
        bean.setMainAccount(getMainAccount());
        return bean;
    }
}
