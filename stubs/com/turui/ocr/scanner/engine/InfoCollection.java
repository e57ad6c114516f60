/* Stand-in for the Turui OCR scanner SDK (not served by any registry): a recognition result; with no engine, no field is ever recognised, except the fields a test puts in front of the camera (see CaptureActivity.nextScan). */
package com.turui.ocr.scanner.engine;

import com.idcard.TFieldID;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class InfoCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
    private final int[] frame;

    /** Nothing recognised. */
    public InfoCollection() {
        frame = new int[4];
    }

    /** What a card in front of the camera reads, framed by the whole plain capture of width x height. */
    public InfoCollection(Map<TFieldID, String> fields, int width, int height) {
        this.fields.putAll(fields);
        frame = new int[]{0, 0, width, height};
    }

    /** The text of a field; "" when it was not recognised. */
    public String getFieldString(TFieldID field) {
        String value = fields.get(field);
        return value == null ? "" : value;
    }

    /** The scan frame in the captured image (left, top, right, bottom). */
    public int[] getFramingRectIntArr() {
        return frame.clone();
    }
}
