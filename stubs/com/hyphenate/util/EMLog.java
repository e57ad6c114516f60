/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): logging goes to android.util.Log. */
package com.hyphenate.util;

import android.util.Log;

public final class EMLog {

    private EMLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
