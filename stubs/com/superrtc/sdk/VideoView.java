/* Stand-in for the SuperRTC video view of the Hyphenate (Easemob) SDK (not served by any registry): a plain SurfaceView that renders no video. */
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFill
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No video is rendered, so the mode is accepted and ignored. */
    public void setScaleMode(EMCallViewScaleMode scaleMode) {
    }
}
