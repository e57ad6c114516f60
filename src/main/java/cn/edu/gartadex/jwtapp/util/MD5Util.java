package cn.edu.gartadex.jwtapp.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Util {

    private MD5Util() {
    }

    /**
     * MD5，返回 32 位小写十六进制
     */
    public static String encrypt(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            return StringUtils.byteArrayToHexStr(hash).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // MD5 是每个 Java 平台都必须提供的算法
            throw new IllegalStateException(e);
        }
    }
}
