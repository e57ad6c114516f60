package cn.edu.gartadex.jwtapp.bean;

/**
 * info/getAuthArea 返回的C端认证清单。
 * area 是对方要求的信息项；auth 为 1 时先做认证问答，check 为 1 时让用户勾选信息项。
 */
public class AuthAreaJson {
    private String[] area;
    private int auth;
    private int check;

    public String[] getArea() {
        return area;
    }

    public int getAuth() {
        return auth;
    }

    public int getCheck() {
        return check;
    }
}
