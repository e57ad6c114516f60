/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): string checks. */
package com.dravelin.CTID.facelivedetection.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when s is not null and has a character other than white space. */
    public static boolean isNotNull(String s) {
        return s != null && s.trim().length() > 0;
    }
}
