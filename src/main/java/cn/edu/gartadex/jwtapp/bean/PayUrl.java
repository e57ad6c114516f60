/*
 * Holds the single payment page address string, read-only after parsing.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * orders/payOrder、orders/zeroByOrder 的返回：支付页面地址。
 */
public class PayUrl {
    private String myPayHttp;

    public String getMyPayHttp() {
        return myPayHttp;
    }
}
