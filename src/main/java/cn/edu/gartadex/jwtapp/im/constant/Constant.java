/*
 * Holds only static final string keys, which Java inlines into each caller at compile time.
 */
package cn.edu.gartadex.jwtapp.im.constant;

public class Constant {
    //会议相关信息存入和读取的标签
    public static final String EM_CONFERENCE_ID = "em_conference_id";
    public static final String EM_CONFERENCE_PASSWORD = "em_conference_password";
}
