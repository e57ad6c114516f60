/* Stand-in for the Turui OCR scanner SDK (not served by any registry): screen helpers. */
package com.turui.ocr.scanner.common;

import android.content.Context;

public final class WztUtils {

    private WztUtils() {
    }

    /** The current Configuration orientation: 1 portrait, 2 landscape. */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
