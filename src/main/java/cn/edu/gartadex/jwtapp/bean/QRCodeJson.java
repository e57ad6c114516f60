/*
 * Holds a scanned code's type, code id and auth flag. Each has a getter and setter, so the object
 * can be both read from JSON and written to it.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 二维码内容（Jackson 读写）。qrType：0 授权登录，1 索取用户信息，2 智能设备，3 绑定信息；
 * auth 为 0 时设备码无需认证问答。
 */
public class QRCodeJson {
    private int qrType;
    private String codeId;
    private int auth;

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
