/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the action and result types of the liveness engine. NoError must stay first: the engine stand-in reports state 0. The action order matches FaceLiveDetectWrapper.methodInfos_CN. */
package com.dravelin.CTID.facedetectv1small;

public class LiveDetect {

    public enum THIDMovementType {
        KeepStill,
        ShakeHead,
        Nod,
        TurnLeft,
        TurnRight,
        Movement3D,
        Idle
    }

    public enum THIDMovementLiveState {
        NoError,
        IsLive,
        BadColor,
        BadContinuity,
        Bad3DStructure
    }

    /** Per-face tracking slot; the engine stand-in never fills it. */
    public static class THIDFaceTrackData {
    }
}
