package cn.edu.gartadex.jwtapp.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 缴费二维码解密：二维码内容为 Base64 编码的 AES 密文，解密后是 {"pay":"{...}"} 形式的 JSON。
 */
public class AesUtil {

    /**
     * AES-128 密钥（缴费二维码生成方使用同一密钥加密）。
     */
    private static final String KEY = "GtdxJwtPayQr2024";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final AesUtil INSTANCE = new AesUtil();

    private AesUtil() {
    }

    public static AesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 解密
     *
     * @param content Base64 编码的密文
     * @return 明文；不是本密钥加密的内容时返回 null
     */
    public String decrypt(String content) {
        try {
            // 非 Base64 文本会抛 IllegalArgumentException
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
