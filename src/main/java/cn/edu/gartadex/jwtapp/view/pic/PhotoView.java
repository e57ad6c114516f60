/*
 * Builds an ImageView that owns a PhotoViewAttacher, created right after the ImageView
 * constructor, which takes over the scale type, touch handling and image matrix. Each image setter
 * refits the new image through attacher.update, which also drops any zoom.
 */
package cn.edu.gartadex.jwtapp.view.pic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片控件，手势由 PhotoViewAttacher 处理。
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created after super, so an image set from XML during construction is fitted only when
        // the first layout change reaches the attacher.
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getPhotoViewAttacher() {
        return attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView 的构造函数可能先于 attacher 创建调用到这里
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
