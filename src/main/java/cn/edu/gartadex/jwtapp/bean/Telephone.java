package cn.edu.gartadex.jwtapp.bean;

/**
 * user/getMessageCode 请求体。type 区分验证码用途（0 注册/换号，1 找回密码）。
 */
public class Telephone {
    private String telephone;
    private int type;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
