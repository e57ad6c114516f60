/*
 * Write-only request body pairing a code id with a String array of selected items; the array is
 * stored by reference.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * info/postArea 请求体：二维码 codeId 和用户勾选授权的信息项。
 */
public class AreaJson {
    private String codeId;
    private String[] area;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setArea(String[] area) {
        this.area = area;
    }
}
