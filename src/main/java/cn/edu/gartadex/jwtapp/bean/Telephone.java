/*
 * Holds the phone number and the code purpose sent when requesting a message code; it has setters
 * only, with no getters.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/getMessageCode 请求体。type 区分验证码用途（0 注册/换号，1 找回密码）。
 */
public class Telephone {
    private String telephone;
    private int type;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
