/* Stand-in for the Hyphenate EaseUI library (not served by any registry): voice recorder overlay. Recording is a device, so this stand-in records nothing, consumes no touch and never calls back. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class EaseVoiceRecorderView extends FrameLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns false: the touch is not used and no recording is made. */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        return false;
    }
}
