/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the SDK's base preview surface; only its result callback type is used. */
package com.dravelin.CTID.facelivedetection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class BaseSurfaceView extends SurfaceView {

    public interface BaseSurfaceViewCallback {
        void onResult(int ret);
    }

    public BaseSurfaceView(Context context) {
        super(context);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
