package cn.edu.gartadex.jwtapp.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 签名
 */
public class HMACSHA256 {

    private HMACSHA256() {
    }

    /**
     * @param data 待签名的字符串
     * @param key  密钥
     * @return 签名的 64 位小写十六进制
     */
    public static String sha256_HMAC(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hash = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return StringUtils.byteArrayToHexStr(hash).toLowerCase();
        } catch (GeneralSecurityException e) {
            // HmacSHA256 是每个 Java 平台都必须提供的算法
            throw new IllegalStateException(e);
        }
    }
}
