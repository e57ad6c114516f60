/* Stand-in for the oragee banners library (no known Maven coordinates): the app only binds it as a view, so it is a plain FrameLayout. */
package com.oragee.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
