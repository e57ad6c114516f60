package cn.edu.gartadex.jwtapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.edu.gartadex.jwtapp.bean.MonthModel;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具类（电子账户、军运会模块使用）
 */
public class AppUtills {

    /** 银行流水的交易日期格式 */
    private static final String BANK_DATE = "yyyyMMdd";
    /** 银行流水的交易时间格式 */
    private static final String BANK_TIME = "HHmmss";

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private AppUtills() {
    }

    public static void sout(String str) {
        AndroidUtil.sout(str);
    }

    /**
     * 判断服务是否在运行，className 为服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        return AndroidUtil.isServiceRunning(context, className);
    }

    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatus(boolean on, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 图片转 Base64（JPEG 原质量），返回 Base64 文本的字节
     */
    public static byte[] bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 图片压缩后转 Base64：JPEG 质量逐次降低 10，直到不超过 100KB（最低质量 10）
     */
    public static byte[] bitmapToBase64s(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 检查身份证有效期限，格式 "yyyy.MM.dd-yyyy.MM.dd"（结束日期也可以是“长期”）。
     * 格式正确且未过期返回 true
     */
    public static boolean checkBirthdays(String period) {
        if (TextUtils.isEmpty(period)) {
            return false;
        }
        String[] dates = period.split("-");
        if (dates.length != 2) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(dates[0]);
            if ("长期".equals(dates[1])) {
                return true;
            }
            Date end = format.parse(dates[1]);
            // 有效期到当天为止
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return !end.before(today.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 某年某月的所有日期，两位数字："01" ~ "28/29/30/31"
     */
    public static List<String> getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            list.add(String.format(Locale.CHINA, "%02d", i));
        }
        return list;
    }

    /**
     * 12 个月份，下标 0 为一月，getMonth() 为两位数字月份 "01" ~ "12"
     */
    public static List<MonthModel> getmod() {
        List<MonthModel> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            MonthModel model = new MonthModel();
            model.setMonth(String.format(Locale.CHINA, "%02d", i));
            list.add(model);
        }
        return list;
    }

    /**
     * 在 view 下方显示铺满剩余屏幕的弹窗。7.0 以上 showAsDropDown 对全屏高度的弹窗会盖住 view，
     * 所以先把高度设为 view 以下的屏幕高度
     */
    public static void showPopwindow(Context context, PopupWindow popupWindow, View view) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            int height = context.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 交易日期（yyyyMMdd）对应的星期，如“星期一”
     */
    public static String getWeek(String date) throws ParseException {
        Date d = new SimpleDateFormat(BANK_DATE, Locale.CHINA).parse(date);
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(d);
    }

    /**
     * 交易日期 yyyyMMdd 转为 MM-dd
     */
    public static String StringToDate(String date) throws ParseException {
        Date d = new SimpleDateFormat(BANK_DATE, Locale.CHINA).parse(date);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(d);
    }

    /**
     * 交易时间 HHmmss 转为 HH:mm:ss
     */
    public static String StringToDatetime(String time) throws ParseException {
        Date d = new SimpleDateFormat(BANK_TIME, Locale.CHINA).parse(time);
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(d);
    }

    /**
     * 查询起始日期：当月第一天往前推 |month| 个月（0 当月，-1 近两个月，-2 近三个月），yyyyMMdd
     */
    public static String getYmd(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, month);
        return new SimpleDateFormat(BANK_DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 查询结束日期：今天，yyyyMMdd
     */
    public static String getymhs() {
        return new SimpleDateFormat(BANK_DATE, Locale.CHINA).format(new Date());
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL.matcher(email).matches();
    }
}
