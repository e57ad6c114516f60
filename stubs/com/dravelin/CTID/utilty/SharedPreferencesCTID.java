/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): stores a string in the SDK's shared preferences file. */
package com.dravelin.CTID.utilty;

import android.content.Context;

public final class SharedPreferencesCTID {

    private static final String PREFS_NAME = "CTID";

    private SharedPreferencesCTID() {
    }

    public static void setHeaderPath(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
