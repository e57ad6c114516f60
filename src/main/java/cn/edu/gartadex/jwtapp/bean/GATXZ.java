package cn.edu.gartadex.jwtapp.bean;

/**
 * 港澳通行证，字段同GatxzCert
 */
public class GATXZ extends GatxzCert {
}
