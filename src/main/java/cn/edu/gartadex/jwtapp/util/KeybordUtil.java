package cn.edu.gartadex.jwtapp.util;

import android.app.Activity;

/**
 * 软键盘工具类
 */
public class KeybordUtil {

    private KeybordUtil() {
    }

    /**
     * 关闭当前界面的软键盘
     */
    public static void closeKeybord(Activity activity) {
        OtherUtil.hideInputMethod(activity, activity.getWindow().getDecorView());
    }
}
