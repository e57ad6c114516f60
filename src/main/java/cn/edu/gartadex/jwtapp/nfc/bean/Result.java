/*
 * Generic response envelope, where the caller picks T per endpoint, for example
 * ResForQueryAlipayDetailById for the order lookup.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

/**
 * nfcGAJ 接口的响应信封，由 ResultJsonDeser 填充。resp_code 为 0 时成功，resp_detail 是业务数据；
 * 否则 resp_msg 为原因，resp_detail 为空。
 */
public class Result<T> {
    /**
     * Defaults to 0 if never set, which reads as success.
     */
    private int resp_code;
    private String resp_msg;
    private T resp_detail;

    public int getResp_code() {
        return resp_code;
    }

    public void setResp_code(int resp_code) {
        this.resp_code = resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public void setResp_msg(String resp_msg) {
        this.resp_msg = resp_msg;
    }

    public T getResp_detail() {
        return resp_detail;
    }

    /**
     * Stored as given, with no check that it matches the success code.
     */
    public void setResp_detail(T resp_detail) {
        this.resp_detail = resp_detail;
    }
}
