/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the native liveness engine is absent; init calls succeed and every processed frame reports no face, so no frame is ever judged live. */
package com.dravelin.CTID.FaceSDK;

import java.util.Arrays;

public final class FaceLiveDetect {

    /** Status sign for "no face" (index 5 of FaceLiveDetectWrapper.noteInfos_CN). */
    private static final int STATUS_NO_FACE = 5;

    private FaceLiveDetect() {
    }

    public static int THIDInitLiveDetect(int channelCount, int maxSkinColorPercent, int[] params) {
        return 0;
    }

    public static int THIDInitLiveDetectChannel(int channel, int[] params) {
        return 0;
    }

    public static int THIDSetMethod(int channel, int[] methods, int methodCount) {
        return 0;
    }

    public static int THIDUninitLiveDetect() {
        return 0;
    }

    /**
     * result[0] holds the processing type on entry. On return everything is 0 (no face, and
     * state 0 = NoError for the movement and 3D states), except the status sign, which says
     * "no face" for the types that report it (0 and 2).
     */
    public static int THIDLiveDetectProcess(byte[] image, int[] result) {
        int procType = result[0];
        Arrays.fill(result, 0);
        if (procType == 0 || procType == 2) {
            result[0] = STATUS_NO_FACE;
        }
        return 0;
    }
}
