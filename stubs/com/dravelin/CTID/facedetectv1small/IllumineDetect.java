/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the native illumination detector is absent; init and release succeed and do nothing. */
package com.dravelin.CTID.facedetectv1small;

public class IllumineDetect {

    public int THIDInitIllumineDetect() {
        return 0;
    }

    public int THIDUnInitIllumineDetect() {
        return 0;
    }
}
