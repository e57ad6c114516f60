/*
 * Write-only request body naming a police id, a goods id and an order type.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * orders/createOrder 请求体。
 */
public class CreateOrderInput {
    private String policeId;
    private int goodId;
    /**
     * An unset goodId or orderType stays 0 rather than being absent.
     */
    private int orderType;

    public void setPoliceId(String policeId) {
        this.policeId = policeId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
