package cn.edu.gartadex.jwtapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description：SharedPreferencesUtil
 */
public class SharedPreferencesUtil {
    /** 配置文件 */
    private static final String PREFERENCE_NAME = "mycard";

    /**
     * Static helpers only. All values live in the private "mycard" preferences file.
     */
    private SharedPreferencesUtil(){
    }

    /**
     * 保存单个值
     * @param context Context
     * @param key 键
     * @param value 值
     * @return boolean
     */
    public static boolean putString(Context context, String key, String value){
        // commit() writes synchronously and returns whether the write succeeded. It blocks the
        // calling thread, so avoid heavy use on the UI thread.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 获取shareperfrence
     * @param context Context
     * @param key 键
     * @param defValue 默认值
     * @return String
     */
    public static String getString(Context context, String key, String defValue){
        // Returns defValue when the key is absent. A key stored under another type throws
        // ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 删除指定的键值对
     * @param context Context
     * @param key 键
     * @return boolean
     */
    public static boolean removeString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The result reports whether the commit was written, not whether the key existed.
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 添加int到sph
     * @param context Context
     * @param key 键
     * @param value 值
     * @return boolean
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 取出int
     * @param context Context
     * @param key 键
     * @param defValue 默认值
     * @return int
     */
    public static int getInt(Context context, String key, int defValue) {
        // The key must have been stored with putInt. The same type rule applies to getBoolean and
        // getLong.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     *
     * @param context 上下文
     * @param key 键
     * @param value 值
     * @return boolean
     */
    public static boolean putBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取Boolean类型
     * @param context 上下文
     * @param key 键
     * @param defValue 默认值
     * @return boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defValue){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 获取long值
     * @param context 上下文
     * @param key 键
     * @param defValue 默认值
     * @return long
     */
    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     *
     * @param context 上下文
     * @param key 键
     * @param value 值
     * @return boolean
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
}
