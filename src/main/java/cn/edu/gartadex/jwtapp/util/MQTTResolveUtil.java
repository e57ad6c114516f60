package cn.edu.gartadex.jwtapp.util;

/**
 * MQTT 网关签名用的摘要
 */
public class MQTTResolveUtil {

    private MQTTResolveUtil() {
    }

    /**
     * SHA-256，返回 64 位小写十六进制（调用方取后 32 位作为 HMAC 密钥）
     */
    public static String getSHA256(String str) {
        return SHAUtil.sha256(str);
    }
}
