/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): external storage checks. */
package com.dravelin.CTID.facelivedetection.utils;

import android.os.Environment;

public final class SdUtils {

    private SdUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
