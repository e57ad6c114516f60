/*
 * Shrinks gallery items by their distance from the centre, scaling each item around its own
 * middle.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.view.View;

/**
 * 画廊的缩放效果：居中的条目原大，离中心越远越小（相差一个条目宽度时为 0.8 倍）。
 */
public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        // The distance is clamped to 1, so the scale runs from 1 down to 0.8; for example,
        // fraction -0.5 gives 0.9 and 2.0 gives 0.8.
        float scale = 1 - 0.2f * Math.min(Math.abs(fraction), 1f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
