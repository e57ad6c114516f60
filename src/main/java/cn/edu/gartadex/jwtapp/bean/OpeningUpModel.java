/*
 * Carries sixteen mutable String values with no constructor logic and no checks, each set and read
 * through its own accessor pair. Every field starts null and changes only through its setter, so a
 * reader must handle null for any value not yet set. All fields are Strings and the class is
 * Serializable, so the whole object can be written out and restored in one piece.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

public class OpeningUpModel implements Serializable {
    private String cifName;
    private String idNo;
    private String mobilePhone;
    private String tAcNo;
    /**
     * messageTaskId, messageCode, randJnlNo and random are plain holders. Nothing here generates
     * or checks them; each holds exactly what its setter was given.
     */
    private String messageTaskId;
    private String messageCode;
    private String randJnlNo;
    private String random;
    /**
     * pwdResult and pwdResultConfirm are stored independently; nothing in this class compares them
     * or checks that both are set.
     */
    private String pwdResult;
    private String pwdResultConfirm;
    private String districtCode;
    private String street;
    private String occupation;
    private String occupationRemark;
    private String company;

    /**
     * idPNo is separate from idNo; setting one leaves the other unchanged.
     */
    private String idPNo;

    public String getCifName() {
        return this.cifName;
    }

    public void setCifName(String string) {
        this.cifName = string;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public void setIdNo(String string) {
        this.idNo = string;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String string) {
        this.mobilePhone = string;
    }

    /**
     * The accessor names follow the field tAcNo, lower-case t included, giving gettAcNo and
     * settAcNo. Code that calls them by name must use that exact spelling.
     */
    public String gettAcNo() {
        return this.tAcNo;
    }

    public void settAcNo(String string) {
        this.tAcNo = string;
    }

    public String getMessageTaskId() {
        return this.messageTaskId;
    }

    public void setMessageTaskId(String string) {
        this.messageTaskId = string;
    }

    public String getMessageCode() {
        return this.messageCode;
    }

    public void setMessageCode(String string) {
        this.messageCode = string;
    }

    public String getRandJnlNo() {
        return this.randJnlNo;
    }

    public void setRandJnlNo(String string) {
        this.randJnlNo = string;
    }

    public String getRandom() {
        return this.random;
    }

    public void setRandom(String string) {
        this.random = string;
    }

    public String getPwdResult() {
        return this.pwdResult;
    }

    public void setPwdResult(String string) {
        this.pwdResult = string;
    }

    public String getPwdResultConfirm() {
        return this.pwdResultConfirm;
    }

    public void setPwdResultConfirm(String string) {
        this.pwdResultConfirm = string;
    }

    public String getIdPNo() {
        return this.idPNo;
    }

    public void setIdPNo(String string) {
        this.idPNo = string;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public void setDistrictCode(String string) {
        this.districtCode = string;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String string) {
        this.street = string;
    }

    public String getOccupation() {
        return this.occupation;
    }

    public void setOccupation(String string) {
        this.occupation = string;
    }

    public String getOccupationRemark() {
        return this.occupationRemark;
    }

    public void setOccupationRemark(String string) {
        this.occupationRemark = string;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String string) {
        this.company = string;
    }


}
