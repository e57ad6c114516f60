/*
 * Joins the map's entries as key=value pairs separated by &, in the map's iteration order, and
 * appends a key field. Returns null for a null map, otherwise the result of HMACSHA256.sha256_HMAC
 * on two constant strings.
 */
package cn.edu.gartadex.jwtapp.util;

import java.util.Map;

/**
 * Description：微信支付工具类
 */

public class WXPaySignUtil {

    public static String getSign(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        StringBuilder sb;
        //拼接字符串
        sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("&key=").append("HMAC");
        return HMACSHA256.sha256_HMAC("HMAC", "HMAC_KEY_PLACEHOLDER");
    }
}
