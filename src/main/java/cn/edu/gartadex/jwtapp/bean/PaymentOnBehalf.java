/*
 * Write-only request body with the payer name, id card numbers, goods id and police id, all
 * Strings.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * /orders/helpPayOrder 请求体（代缴）。goodId 在这里是字符串。
 */
public class PaymentOnBehalf {
    private String userName;
    private String idCards;
    /**
     * An int goods id must be turned into text, for example with String.valueOf, before it is set.
     */
    private String goodId;
    private String policeId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCards(String idCards) {
        this.idCards = idCards;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setPoliceId(String policeId) {
        this.policeId = policeId;
    }
}
