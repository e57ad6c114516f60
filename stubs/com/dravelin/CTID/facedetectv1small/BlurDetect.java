/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the native blur detector is absent; init succeeds and a blur check returns -1 (no result). */
package com.dravelin.CTID.facedetectv1small;

public class BlurDetect {

    public int THIDInitBlurDectSDK() {
        return 0;
    }

    public int THIDBlurDect(byte[] gray, int width, int height, EyeLocate.THIDEyePointF eyePoint,
            float[] blurSvm, float[] blurLogistic) {
        return -1;
    }
}
