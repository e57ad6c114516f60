package cn.edu.gartadex.jwtapp.bean;

/**
 * /orders/helpPayOrder 请求体（代缴）。goodId 在这里是字符串。
 */
public class PaymentOnBehalf {
    private String userName;
    private String idCards;
    private String goodId;
    private String policeId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCards() {
        return idCards;
    }

    public void setIdCards(String idCards) {
        this.idCards = idCards;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getPoliceId() {
        return policeId;
    }

    public void setPoliceId(String policeId) {
        this.policeId = policeId;
    }
}
