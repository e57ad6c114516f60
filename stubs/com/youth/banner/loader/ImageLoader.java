/* Stand-in for the Banner 1.4.x library (not served by any registry): the app-supplied loader that puts one image into a page. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads the image described by path (a URL, a resource id or any app object) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** Creates the view of one page; subclasses may override it. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
