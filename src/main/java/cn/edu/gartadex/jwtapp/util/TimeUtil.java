/*
 * Formats and parses time text and checks whether now falls inside a daily window. Each method
 * builds its own SimpleDateFormat, because that class holds mutable state and is not thread-safe.
 */
package cn.edu.gartadex.jwtapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类，时间文本统一为 "yyyy-MM-dd HH:mm:ss"
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getNow() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss，格式不对时返回 null
     */
    public static Date getTime(String time) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and text after a valid prefix is ignored. A null time throws
            // NullPointerException, not ParseException.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 列表显示用：yyyy-MM-dd HH:mm:ss 只保留日期 yyyy-MM-dd；格式不对时原样返回
     */
    public static String formatDateString(String time) {
        // The null check is needed because getTime(null) would throw instead of returning null.
        Date date = time == null ? null : getTime(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 当前时间是否在 [beginHour:beginMin, endHour:endMin) 之内（同一天内）
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Times are counted in minutes since midnight, so 8:30 is 510. With begin 8:30 and end
        // 17:00 (1020), 17:00 itself is outside the window. If begin is not before end, as with a
        // span across midnight, the result is always false.
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        return current >= begin && current < end;
    }
}
