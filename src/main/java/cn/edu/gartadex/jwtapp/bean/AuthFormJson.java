package cn.edu.gartadex.jwtapp.bean;

/**
 * 用户认证表单（user/postAuth、info/postAuth、user/postAuthTel 的请求体类型）。
 * 调用方没有读写它的字段。
 */
public class AuthFormJson {

}
