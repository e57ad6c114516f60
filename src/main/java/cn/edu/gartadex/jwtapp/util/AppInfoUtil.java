package cn.edu.gartadex.jwtapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用信息工具类
 */
public class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * 当前应用的版本号（versionCode），取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 功能模块版本检查：SplashActivity 把各模块的最小 Android 客户端版本（minAndroidVersion）
     * 存在 SharedPreferencesUtil 的 MODUL_* 键下，这里与本应用的 versionCode 比较。
     * 还没有取到该模块的最小版本时放行。
     *
     * @param modulKey MODUL_* 键
     * @return true 当前版本可以使用该功能
     */
    public static boolean versionCheck(Context context, String modulKey) {
        String minVersion = SharedPreferencesUtil.getString(context, modulKey, "");
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }
        return getVersionCode(context) >= Integer.parseInt(minVersion.trim());
    }
}
