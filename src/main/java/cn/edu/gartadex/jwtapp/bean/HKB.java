package cn.edu.gartadex.jwtapp.bean;

/**
 * 户口簿。字段名与 cert/v2/getHkCert 返回的 data 一致，由 Gson 填充，字段同HkCert。
 */
public class HKB extends HkCert {
}
