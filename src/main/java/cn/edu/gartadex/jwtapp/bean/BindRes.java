/*
 * Holds one result code string; compare it with equals, not ==.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * bind/bindInfo 的结果。dataCode："000" 成功，"001" 已关联，其它为二维码无效。
 */
public class BindRes {
    private String dataCode;

    public String getDataCode() {
        return dataCode;
    }
}
