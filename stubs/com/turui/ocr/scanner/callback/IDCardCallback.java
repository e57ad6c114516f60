/* Stand-in for the Turui OCR scanner SDK (not served by any registry): ID card result callback. */
package com.turui.ocr.scanner.callback;

import android.graphics.Bitmap;

public interface IDCardCallback {

    void onIDFrontResult(String name, String sex, String folk, String birthday, String address,
            String number, Bitmap bitmap);

    void onIDBackResult(String issue, String period, Bitmap bitmap);
}
