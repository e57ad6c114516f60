/*
 * Carries one transaction record as ten String fields. It is built either empty, through the
 * no-argument constructor and the setters, or in one step from a JSONObject. The JSON constructor
 * reads each field under a key spelled exactly like the field, capitals included. Renaming a field
 * therefore does not change the key it is read from, and editing a key string leaves that field at
 * the missing-key default. All values, amounts and balances included, stay as text; nothing here
 * parses them or does arithmetic on them.
 */
package cn.edu.gartadex.jwtapp.bean;

import org.json.JSONObject;

public class CapitalModel {
    private String DCFlag;
    private String PayeeOpBankNo;
    private String PayeeNm;
    private String TransDate;
    private String Amount;
    private String Channel;
    private String PayeeAc;
    private String Balance;
    private String TransTime;
    private String Remark;

    public void setDCFlag(String string) {
        this.DCFlag = string;
    }

    public String getDCFlag() {
        return this.DCFlag;
    }

    public void setPayeeOpBankNo(String string) {
        this.PayeeOpBankNo = string;
    }

    public String getPayeeOpBankNo() {
        return this.PayeeOpBankNo;
    }

    public void setPayeeNm(String string) {
        this.PayeeNm = string;
    }

    public String getPayeeNm() {
        return this.PayeeNm;
    }

    public void setTransDate(String string) {
        this.TransDate = string;
    }

    public String getTransDate() {
        return this.TransDate;
    }

    public void setAmount(String string) {
        this.Amount = string;
    }

    public String getAmount() {
        return this.Amount;
    }

    public void setChannel(String string) {
        this.Channel = string;
    }

    public String getChannel() {
        return this.Channel;
    }

    public void setPayeeAc(String string) {
        this.PayeeAc = string;
    }

    public String getPayeeAc() {
        return this.PayeeAc;
    }

    public String getBalance() {
        return this.Balance;
    }

    public void setBalance(String string) {
        this.Balance = string;
    }

    public void setTransTime(String string) {
        this.TransTime = string;
    }

    public String getTransTime() {
        return this.TransTime;
    }

    public void setRemark(String string) {
        this.Remark = string;
    }

    public String getRemark() {
        return this.Remark;
    }

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public CapitalModel() {
    }

    /**
     * Reads with optString, so a missing key gives an empty string instead of an exception, and a
     * JSON number such as 12.5 comes back as the text "12.5". A null object would fail on the
     * first call.
     */
    public CapitalModel(JSONObject object) {
        this.DCFlag = object.optString("DCFlag");
        this.PayeeOpBankNo = object.optString("PayeeOpBankNo");
        this.PayeeNm = object.optString("PayeeNm");
        this.TransDate = object.optString("TransDate");
        this.Amount = object.optString("Amount");
        this.Channel = object.optString("Channel");
        this.PayeeAc = object.optString("PayeeAc");
        this.Balance = object.optString("Balance");
        this.TransTime = object.optString("TransTime");
        this.Remark = object.optString("Remark");
    }
}
