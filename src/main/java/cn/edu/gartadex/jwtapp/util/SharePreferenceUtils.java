/*
 * Forwards each call with the same arguments to the matching SharedPreferencesUtil method and
 * returns its result, adding no behaviour of its own.
 */
package cn.edu.gartadex.jwtapp.util;

import android.content.Context;

/**
 * 旧版（view）使用的偏好设置工具，数据与 SharedPreferencesUtil 存在同一个文件中
 */
public class SharePreferenceUtils {

    private SharePreferenceUtils() {
    }

    public static boolean putString(Context context, String key, String value) {
        return SharedPreferencesUtil.putString(context, key, value);
    }

    /**
     * defValue is passed on unchanged; what comes back for a missing key is decided by
     * SharedPreferencesUtil.
     */
    public static String getString(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getString(context, key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return SharedPreferencesUtil.putInt(context, key, value);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return SharedPreferencesUtil.putBoolean(context, key, value);
    }
}
