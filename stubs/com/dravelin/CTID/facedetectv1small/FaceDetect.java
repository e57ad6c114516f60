/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the native face detector is absent; init succeeds, detection finds no face and quality scores stay 0. ARGBtoGray does the plain pixel conversion. */
package com.dravelin.CTID.facedetectv1small;

import android.graphics.Rect;

public class FaceDetect {

    /** A face box in image pixels; all zero means no face. */
    public static class THIDFaceRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class THIDFaceQualityScore {
        public float finalQualityScore;
        public float brightMean;
    }

    public int THIDInitFaceDetect() {
        return 0;
    }

    public int THIDUninitFaceDetect() {
        return 0;
    }

    /**
     * Converts 4-byte pixels in R, G, B, A order (as Bitmap.copyPixelsToBuffer writes
     * ARGB_8888) to one luma byte each. Returns -1 and leaves gray untouched when a buffer is
     * missing or too small.
     */
    public int ARGBtoGray(byte[] argb, byte[] gray, int width, int height) {
        int pixels = width * height;
        if (argb == null || gray == null || argb.length < pixels * 4 || gray.length < pixels) {
            return -1;
        }
        for (int i = 0; i < pixels; i++) {
            int r = argb[i * 4] & 0xff;
            int g = argb[i * 4 + 1] & 0xff;
            int b = argb[i * 4 + 2] & 0xff;
            gray[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return 0;
    }

    /** faceCount[0] holds the capacity of faces on entry and the number found (0) on return. */
    public int THIDFaceDetectVer(int mode, byte[] gray, int width, int height, Rect roi,
            int minFaceSize, int maxFaceSize, THIDFaceRect[] faces, int[] faceCount) {
        faceCount[0] = 0;
        return 0;
    }

    public int THIDGetFaceQualityFast(byte[] gray, int[] faceBox, THIDFaceQualityScore score,
            int width, int height) {
        return -1;
    }
}
