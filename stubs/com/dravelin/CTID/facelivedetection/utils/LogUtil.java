/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): logging helper over android.util.Log. */
package com.dravelin.CTID.facelivedetection.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
