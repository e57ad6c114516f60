/* Stand-in for the Turui OCR scanner SDK (not served by any registry): a recognition result; with no engine, no field is ever recognised. */
package com.turui.ocr.scanner.engine;

import com.idcard.TFieldID;

import java.io.Serializable;

public class InfoCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The text of a field; always "" because nothing was recognised. */
    public String getFieldString(TFieldID field) {
        return "";
    }

    /** The scan frame in the captured image (left, top, right, bottom); empty here. */
    public int[] getFramingRectIntArr() {
        return new int[4];
    }
}
