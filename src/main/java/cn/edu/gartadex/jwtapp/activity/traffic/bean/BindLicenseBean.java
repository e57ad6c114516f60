/*
 * Gson fills only code and message; any other key in the reply is skipped, and they stay 0 and
 * null when missing.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/driverLicense/bindJsz 的响应。code 1 成功；
 * 成功时的 data（驾驶证信息）由调用方另行解析。
 */
public class BindLicenseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
