/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest as 64 lowercase hex
 * characters.
 */
package cn.edu.gartadex.jwtapp.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA 摘要
 */
public class SHAUtil {

    private SHAUtil() {
    }

    /**
     * SHA-256，返回 64 位小写十六进制
     */
    public static String sha256(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            // toLowerCase makes the result lowercase whatever case the helper produces; a null str
            // throws from getBytes before this line.
            return StringUtils.byteArrayToHexStr(hash).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 是每个 Java 平台都必须提供的算法
            throw new IllegalStateException(e);
        }
    }
}
