/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the native YUV helpers are absent; isSoLoaded is false and each conversion leaves its buffers untouched and returns -1. */
package com.dravelin.CTID.matching;

public final class UvcInputAPI {

    public static boolean isSoLoaded = false;

    private UvcInputAPI() {
    }

    public static int UVCYuvFlip(int width, int height, byte[] yuv) {
        return -1;
    }

    public static int UVCYuvSPMirror(int width, int height, byte[] yuv, int rotation, int mirror) {
        return -1;
    }

    public static int UVCYuvtoRgb(int width, int height, byte[] yuv, byte[] rgb) {
        return -1;
    }
}
