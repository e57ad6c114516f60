/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): eye location; only the eye-point type is used, and nothing fills it. */
package com.dravelin.CTID.facedetectv1small;

public class EyeLocate {

    public static class THIDEyePointF {
    }
}
