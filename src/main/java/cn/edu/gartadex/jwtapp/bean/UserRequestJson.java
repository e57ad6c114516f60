/*
 * Request body that asks for the information items listed in area by QR code id; it has only
 * setters, so every value is set before the object is sent.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * info/userInfo 请求体：按二维码 codeId 向对方索取 area 中列出的信息项。
 */
public class UserRequestJson {
    private String codeId;
    private int type;
    private int auth;
    private String[] area;
    private int check;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * The array reference is stored as given, so later changes to it by the caller show up in this
     * body.
     */
    public void setArea(String[] area) {
        this.area = area;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
