/*
 * Holds one approval record as plain fields, with a getter and setter for each and no logic or
 * checks between them. The conversation adapter reads serviceType, applicationTime and serviceNum
 * from it to fill each row. The fragment's create request posts form keys with the same names as
 * nine of these fields. In that request, verifyMaterial carries the chat group's id and groupName
 * carries the group's name. Until a setter runs, the numbers read 0, detect reads false and every
 * text field reads null.
 */
package cn.edu.gartadex.jwtapp.im.bean;

public class ApproveConversation {
    private String applicationTime;
    private String applicationUnit;
    private String authorizeIdCardNo;
    /**
     * A primitive int, so a missing value cannot be told apart from 0; the same holds for
     * satisfaction and verifySchedule.
     */
    private int currentNum;
    private String departmentName;
    private boolean detect;
    private String groupName;
    private String principal;
    private int satisfaction;
    /**
     * Shown after the number prefix in each conversation row.
     */
    private String serviceNum;
    private String serviceType;
    private String telephone;
    /**
     * The fragment's create request sends the admin's id under this same key.
     */
    private String verifyId;
    private String verifyMaterial;
    private String verifyName;
    private int verifySchedule;

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public String getApplicationUnit() {
        return applicationUnit;
    }

    public void setApplicationUnit(String applicationUnit) {
        this.applicationUnit = applicationUnit;
    }

    public String getAuthorizeIdCardNo() {
        return authorizeIdCardNo;
    }

    public void setAuthorizeIdCardNo(String authorizeIdCardNo) {
        this.authorizeIdCardNo = authorizeIdCardNo;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * A boolean field, so its getter uses the "is" prefix rather than "get".
     */
    public boolean isDetect() {
        return detect;
    }

    public void setDetect(boolean detect) {
        this.detect = detect;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(int satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public String getVerifyMaterial() {
        return verifyMaterial;
    }

    public void setVerifyMaterial(String verifyMaterial) {
        this.verifyMaterial = verifyMaterial;
    }

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public int getVerifySchedule() {
        return verifySchedule;
    }

    public void setVerifySchedule(int verifySchedule) {
        this.verifySchedule = verifySchedule;
    }
}
