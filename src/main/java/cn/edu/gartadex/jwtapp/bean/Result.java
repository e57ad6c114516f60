/*
 * Generic response envelope: an int code, a message, a typed data payload and optional page info,
 * each with a getter and setter. data and pageInfo stay null when the reply omits them, so check
 * code before reading data.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 旧版门户接口的响应信封。code：1 成功，0 失败（message 为原因），-1 登录过期，
 * 2、3 为池塘密码错误和需要登录；data 是成功时的业务数据，分页列表另带 pageInfo。
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;
    private PageInfo pageInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
