/*
 * Holds one bank card's name, number and type as Strings, with getters and setters. It is
 * Serializable and has only String fields, so it can be put whole into an Intent extra.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

/**
 * 银行卡。卡号、银行名和卡类型都是字符串；在添加卡的几个页面之间作为 Serializable extra 传递。
 */
public class Card implements Serializable {
    private String cardname; // 银行名称
    private String cardnum; // 卡号
    private String type; // 卡类型

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
