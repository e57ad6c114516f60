/*
 * Write-only registration body: password, phone, id card, photo bytes, document validity dates and
 * name.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/regist 请求体。pic 是人像照片的 JPEG 字节，日期为 yyyyMMdd。
 */
public class RegistForm {
    private String password;
    private String telephone;
    private String idCard;
    /**
     * The byte array is stored by reference, not copied.
     */
    private byte[] pic;
    /**
     * Eight digits in yyyyMMdd order, zero-padded, so month 3 is written 03.
     */
    private String startDate; // 证件有效期起
    private String endDate; // 证件有效期止
    private String name;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPic(byte[] pic) {
        this.pic = pic;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
