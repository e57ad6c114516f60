package cn.edu.gartadex.jwtapp.bean;

/**
 * user/changePassword 请求体。
 */
public class TelPassJson {
    private String telephone;
    private String password;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
