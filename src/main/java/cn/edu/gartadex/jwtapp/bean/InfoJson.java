/*
 * Holds three read-only strings (name, telephone and id number); any of them may be empty, so
 * check before display.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * info/userInfo 返回的对方授权信息。未授权的项为空。
 */
public class InfoJson {
    private String name;
    private String telephone;
    private String idNum;

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdNum() {
        return idNum;
    }
}
