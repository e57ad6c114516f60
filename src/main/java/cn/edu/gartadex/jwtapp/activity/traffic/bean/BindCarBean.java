/*
 * Gson reads only code and message from this reply, and any other key is ignored; they default to
 * 0 and null when absent.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/carInfo/bindCar 的响应。code 1 成功，2403 车辆已绑定；
 * 成功时的 data（车辆信息）由调用方另行解析。
 */
public class BindCarBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
