/*
 * Write-only login request body holding the account string and the password.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/login 请求体：login 为手机号或身份证号。
 */
public class Login {
    private String login;
    private String password;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
