/*
 * Lists getter and setter pairs for every stored column of an account record; id, user id, code
 * image and gender are ints and the rest are strings, so only the string columns can hold null.
 */
package unnamed;

/**
 * The accessors of a stored account record, which its stored form (SocialLocalBeanRealmProxy) reads and
 * writes through.
 */
public interface SocialLocalBeanProxyInterface {

    int getId();

    void setId(int value);

    int getUserId();

    void setUserId(int value);

    String getPensionAccount();

    void setPensionAccount(String value);

    String getMedicalAccount();

    void setMedicalAccount(String value);

    String getPayCompany();

    void setPayCompany(String value);

    String getCardinalNumber();

    void setCardinalNumber(String value);

    String getLastUpdate();

    void setLastUpdate(String value);

    int getCodeImage();

    void setCodeImage(int value);

    String getName();

    void setName(String value);

    String getIdNumber();

    void setIdNumber(String value);

    String getSocialSecurityNumber();

    void setSocialSecurityNumber(String value);

    int getGender();

    void setGender(int value);

    String getInsuredStatus();

    void setInsuredStatus(String value);

    String getLastPay();

    void setLastPay(String value);

    String getPayCenter();

    void setPayCenter(String value);

    /**
     * Adcode and main account are what QueryPresenter.refresh copies from a stored record into a
     * new request.
     */
    String getAdcode();

    void setAdcode(String value);

    String getFormData();

    void setFormData(String value);

    String getMainAccount();

    void setMainAccount(String value);
}
