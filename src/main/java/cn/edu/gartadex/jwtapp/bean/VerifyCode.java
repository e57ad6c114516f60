/*
 * Request body that carries only the SMS code to be checked; it has a setter and no getter.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/checkMessageCode 请求体。
 */
public class VerifyCode {
    private String messageCode;

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }
}
