/*
 * Write-only request body pairing a phone number with an SMS code, both as Strings.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/changeTel 请求体：新手机号和短信验证码。
 */
public class TelCodeJson {
    private String telephone;
    private String messageCode;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }
}
