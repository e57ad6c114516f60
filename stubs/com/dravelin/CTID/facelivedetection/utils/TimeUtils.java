/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): formats the current time. */
package com.dravelin.CTID.facelivedetection.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** Type 3 gives a compact form usable as a file name (yyyyMMddHHmmss); any other type gives yyyy-MM-dd HH:mm:ss. */
    public static String getDateFormat(int type) {
        String pattern = type == 3 ? "yyyyMMddHHmmss" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
