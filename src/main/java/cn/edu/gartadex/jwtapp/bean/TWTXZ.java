package cn.edu.gartadex.jwtapp.bean;

/**
 * 台湾通行证，字段同TwtxzCert
 */
public class TWTXZ extends TwtxzCert {
}
