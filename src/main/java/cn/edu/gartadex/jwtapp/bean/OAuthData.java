/*
 * Write-only request body holding a name, an id card, a code id, two version strings and the photo
 * bytes.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 授权认证请求体（info/oAuth、oAuthForDevice、generateAlipayCode、postAuth）。
 * pic 是人像照片的 JPEG 字节；cardVersion、picVersion 是控件版本。
 */
public class OAuthData {
    private String name;
    private String idCard;
    private String codeId;
    private String cardVersion;
    private String picVersion;
    /**
     * Stored by reference, not copied, so the caller must not change the array before the request
     * is sent.
     */
    private byte[] pic;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setPicVersion(String picVersion) {
        this.picVersion = picVersion;
    }

    public void setPic(byte[] pic) {
        this.pic = pic;
    }
}
