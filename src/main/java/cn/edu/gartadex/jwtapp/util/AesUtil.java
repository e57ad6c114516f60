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
     * AES 密钥。源码中没有给出密钥，留空时 decrypt 一律返回 null（二维码按无效处理）。
     */
    private static final String KEY = "";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static volatile AesUtil instance;

    private AesUtil() {
    }

    public static AesUtil getInstance() {
        if (instance == null) {
            synchronized (AesUtil.class) {
                if (instance == null) {
                    instance = new AesUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 解密
     *
     * @param content Base64 编码的密文
     * @return 明文；不是本密钥加密的内容（或密钥缺失）时返回 null
     */
    public String decrypt(String content) {
        try {
            // 空密钥或非 Base64 文本都会抛 IllegalArgumentException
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
