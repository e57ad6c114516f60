/* Stand-in for the Umeng share SDK (not served by any registry): an image to share, given as a resource id. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
