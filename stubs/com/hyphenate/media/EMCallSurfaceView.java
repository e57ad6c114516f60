/* Stand-in for the Hyphenate (Easemob) SDK call view (not served by any registry): a SurfaceView for conference video; this stand-in renders none. */
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

public class EMCallSurfaceView extends VideoView {

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
