/*
 * Holds a remove-car reply: an int code and a message, both read-only after parsing.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/carInfo/removeCar 的响应。code 1 成功。
 */
public class RemoveCarBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
