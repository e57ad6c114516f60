/*
 * Holds an account reply: an int code and a DataBean with a user name and password, read-only
 * after parsing.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * user/v2/requestImAccount 的整个响应（Gson）。code 1 为已分配环信账号，149 为创建失败。
 */
public class ImAccountBean {
    private int code;
    /**
     * Left null if the reply carries no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 环信账号和密码。
     */
    public static class DataBean {
        private String imUser;
        private String imPassword;

        public String getImUser() {
            return imUser;
        }

        public String getImPassword() {
            return imPassword;
        }
    }
}
