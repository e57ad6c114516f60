package cn.edu.gartadex.jwtapp.util;

import android.util.Log;

/**
 * 日志工具类（固定 tag）
 */
public class MyLog {

    private static final String TAG = "MyLog";

    private MyLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
