/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the SDK's base preview surface; only its result callback type is used. */
package com.dravelin.CTID.facelivedetection.view;

public class BaseSurfaceView {

    public interface BaseSurfaceViewCallback {
        void onResult(int ret);
    }
}
