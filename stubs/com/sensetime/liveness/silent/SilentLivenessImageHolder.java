/*
 * Stand-in for the SenseTime silent liveness SDK (not served by any registry): holds the last
 * captured image as JPEG bytes (byte[]) and the face rectangle in it.
 */
package com.sensetime.liveness.silent;

import android.graphics.Rect;

public final class SilentLivenessImageHolder {

    private static byte[] imageData;
    private static Rect faceRect;

    private SilentLivenessImageHolder() {
    }

    static synchronized void set(byte[] jpeg, Rect rect) {
        imageData = jpeg;
        faceRect = rect;
    }

    /** The JPEG bytes of the last capture, or null when none was made. */
    public static synchronized byte[] getImageData() {
        return imageData;
    }

    /** The face rectangle in the last capture, or null when none was made. */
    public static synchronized Rect getFaceRect() {
        return faceRect;
    }
}
