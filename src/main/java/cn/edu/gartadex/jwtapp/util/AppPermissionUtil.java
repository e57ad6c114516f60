/*
 * Requests runtime permissions and reports through a listener: on API 22 and below, permissions
 * are granted at install, so the listener hears "granted" at once. Newer versions pass the
 * permissions and listener to RequestPermissionsHelpActivity.
 */
package cn.edu.gartadex.jwtapp.util;

import android.content.Context;
import android.os.Build;

import cn.edu.gartadex.jwtapp.activity.RequestPermissionsHelpActivity;

/**
 * 功能：申请权限
 */
public class AppPermissionUtil {
    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(Context context, String[] permissions, OnPermissionListener listener) {
        // The permissions array is not checked.
        if (context == null || listener == null) {
            throw new NullPointerException("context参数为空，或者listener参数为空");
        }
        if (Build.VERSION.SDK_INT <= 22) {
            listener.onPermissionGranted();
            return;
        } else {
            RequestPermissionsHelpActivity.start(context, permissions, listener);
        }
    }

}
