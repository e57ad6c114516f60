/*
 * Holds ten String fields, among them out_trade_no, order_info, timestamp, noncestr, app_id and
 * sign, behind getters and setters named after the snake_case fields. Nothing is computed here:
 * sign is stored as given and is never checked against the other fields. All fields are Strings
 * and the class is Serializable, so an instance can be passed whole as a serialized value.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

/**
 * With no constructor declared, the default one leaves every field null until its setter runs.
 */
public class ResForAliPayOrderSign implements Serializable {
    /**
     * Field names keep their underscores, and the accessor names copy them (for example
     * getOut_trade_no). Any mapper that matches by field or accessor name needs the underscored
     * forms.
     */
    private String card_no;
    private String print_no;
    private String physic_no;
    private String identifid;
    private String out_trade_no;
    private String order_info;
    private String timestamp;
    private String noncestr;
    private String app_id;
    private String sign;

    public String getCard_no() {
        return this.card_no;
    }

    public void setCard_no(String string) {
        this.card_no = string;
    }

    public String getPrint_no() {
        return this.print_no;
    }

    public void setPrint_no(String string) {
        this.print_no = string;
    }

    public String getPhysic_no() {
        return this.physic_no;
    }

    public void setPhysic_no(String string) {
        this.physic_no = string;
    }

    public String getIdentifid() {
        return this.identifid;
    }

    public void setIdentifid(String string) {
        this.identifid = string;
    }

    public String getOut_trade_no() {
        return this.out_trade_no;
    }

    public void setOut_trade_no(String string) {
        this.out_trade_no = string;
    }

    public String getOrder_info() {
        return this.order_info;
    }

    public void setOrder_info(String string) {
        this.order_info = string;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String string) {
        this.timestamp = string;
    }

    public String getNoncestr() {
        return this.noncestr;
    }

    public void setNoncestr(String string) {
        this.noncestr = string;
    }

    public String getApp_id() {
        return this.app_id;
    }

    public void setApp_id(String string) {
        this.app_id = string;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String string) {
        this.sign = string;
    }
}
