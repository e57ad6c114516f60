package cn.edu.gartadex.jwtapp.bean;

/**
 * orders/createOrder 请求体。
 */
public class CreateOrderInput {
    private String policeId;
    private int goodId;
    private int orderType;

    public String getPoliceId() {
        return policeId;
    }

    public void setPoliceId(String policeId) {
        this.policeId = policeId;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
