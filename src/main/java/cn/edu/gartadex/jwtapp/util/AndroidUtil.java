/*
 * Static Android helpers with no shared state: console logging through sout, which the other
 * methods use for their messages, Hyphenate chat logout, random hex-style tokens, time elapsed
 * since a formatted timestamp, a running-service lookup, and notification checks through
 * NotificationsUtils. Jurisdiction can also show a dialog, while isJurisdiction uses the
 * application context from MyApplication and has no UI.
 */
package cn.edu.gartadex.jwtapp.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.edu.gartadex.jwtapp.MyApplication;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 安卓工具类
 */
public class AndroidUtil {

    /**
     * 功能：为了方便打印一个东西
     */
    public static void sout(String str) {
        System.out.println(str);
    }

    public static void checkout() {
        // Logout runs asynchronously, and the callbacks only print, so callers get no signal of
        // success or failure.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                sout("退出成功");

            }

            @Override
            public void onProgress(int progress, String status) {
                sout(progress + "====progress" + "退出成功==" + status);
            }

            @Override
            public void onError(int code, String message) {
                sout(code + "====onError===" + message);
            }
        });
    }


    /**
     * 功能: 生成19位由数字和a~f组成的随机字符串
     */
    public static String getRandomValue() {
        char[] letters = new char[19];
        for (int i = 0; i < letters.length; i++) {  //循环19次
            // Each position is a digit or a letter with equal odds, so any one digit has
            // probability 1/20 and any one letter from a to f has 1/12, not 1/16 each.
            int charType = (int) (Math.random() * 2); //生成0或1
            switch (charType) {
                case 0:
                    letters[i] = (char) ((int) (Math.random() * 10) + '0'); //生成0~9之间的随机数，加‘0’转成数字字符
                    break;
                case 1:
                    letters[i] = (char) ((int) (Math.random() * 6) + 'a'); //生成0~5之间的随机数，加‘a’转成a~f之间的字符
                    break;
            }
        }
        String temp = "";
        for (char letter : letters) {  //遍历数组拼接成字符串
            temp += letter;
        }
        return temp;
    }

    /**
     * 功能：判断当前时间和传入的时间的差
     */
    public static long getTimeDifference(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Integer.MAX_VALUE is returned when the text fails to parse, so callers cannot tell a
        // parse failure from a very large gap.
        long result = Integer.MAX_VALUE;
        try {
            Date date1 = format.parse(time);
            Date date2 = new Date(System.currentTimeMillis());
            // The result is in milliseconds and positive for past times: one minute ago gives
            // about 60000, and a future time gives a negative value. Parsing uses the default time
            // zone.
            result = date2.getTime() - date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 功能： 判断服务是否开启
     *
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 services the system reports are checked, so one beyond that limit
        // reads as not running.
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(30);
        Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();
        while (l.hasNext()) {
            ActivityManager.RunningServiceInfo si = l.next();
            // A match needs the exact fully qualified class name; the loop keeps scanning after a
            // hit without changing the result.
            if (si.service.getClassName().toString().equals(className)) {
                isRunning = true;
            }

        }
        return isRunning;
    }

    /**
     * 功能：如果没有允许应用推送消息，就让这个应用弹出弹框提示用户打开消息权限
     */
    public static boolean Jurisdiction(Context context) {
        boolean b = NotificationsUtils.isNotificationEnabled(context);
        // Returns false as soon as the dialog is shown, before the user answers.
        if (!b) {
            AndroidUtil.sout("检测到您没有打开通知权限");
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("检测到您没有打开通知权限，是否去打开");
            alertDialog.setButton("确定", (dialog, which) -> {
                dialog.cancel();
                Intent intent = new Intent();
                // The new-task flag lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both branches open this app's details page in system settings, where
                // notifications can be enabled.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                context.startActivity(intent);
            });
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * 功能：判断应用是否已允许推送通知
     */
    public static Boolean isJurisdiction() {
        Context context = MyApplication.getContext();
        // Same check as Jurisdiction but silent; the boxed result is never null.
        boolean b = NotificationsUtils.isNotificationEnabled(context);
        if (!b) {
            return false;
        }
        return true;
    }

}
