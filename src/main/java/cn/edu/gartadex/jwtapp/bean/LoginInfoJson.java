/*
 * Holds the signed-in user's token, its expiry time, name, phone, id number, activity level and
 * head picture address. Every field has a getter and setter, so one shared instance can be updated
 * in place after profile changes. A null token is what tells a fresh instance apart from a
 * signed-in one.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/login 返回的登录信息，也是 MyApplication 持有的当前用户（旧版）。
 * 新建的实例所有字段为空，表示未登录。
 */
public class LoginInfoJson {
    private String token;
    /**
     * Kept as the server's text, so parse it into a time before comparing it.
     */
    private String expiredTime; // token 到期时间
    private String name;
    private String telephone;
    private String idNum;
    /**
     * A primitive int, so it is 0 rather than null when the reply omits it.
     */
    private int activeDegree;
    private String headPic;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getActiveDegree() {
        return activeDegree;
    }

    public void setActiveDegree(int activeDegree) {
        this.activeDegree = activeDegree;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
