/*
 * Write-only request body pairing a phone number with a password, both Strings.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/changePassword 请求体。
 */
public class TelPassJson {
    private String telephone;
    private String password;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
