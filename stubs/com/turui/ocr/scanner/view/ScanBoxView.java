/* Stand-in for the Turui OCR scanner SDK (not served by any registry): the scan frame overlay; draws nothing here. */
package com.turui.ocr.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScanBoxView extends View {

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
