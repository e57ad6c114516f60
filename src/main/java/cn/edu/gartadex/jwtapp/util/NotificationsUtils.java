package cn.edu.gartadex.jwtapp.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限工具类
 */
public class NotificationsUtils {

    private NotificationsUtils() {
    }

    /**
     * 应用是否允许显示通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
