/* Stand-in for the Turui OCR scanner SDK (not served by any registry): bank card result callback. */
package com.turui.ocr.scanner.callback;

import android.graphics.Bitmap;

public interface BankCardCallback {

    void onBankResult(String bankNumber, String bankName, String orgCode, String cardName,
            String cardClass, Bitmap cropBitmap);
}
