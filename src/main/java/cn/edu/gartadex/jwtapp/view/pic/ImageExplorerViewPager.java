/*
 * Extends ViewPager so it can be frozen. While locked it neither intercepts nor handles touches,
 * so its pages keep every gesture. When unlocked it defers to ViewPager, but an
 * IllegalArgumentException from ViewPager is turned into "not handled".
 */
package cn.edu.gartadex.jwtapp.view.pic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：setLocked(true) 时禁止翻页；页面里缩放图片的多指手势不会让它出错。
 */
public class ImageExplorerViewPager extends ViewPager {

    private boolean isLocked = false;

    public ImageExplorerViewPager(Context context) {
        super(context);
    }

    public ImageExplorerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event, so a swipe already in progress stops being
     * processed.
     */
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager 处理多指抬起时可能出现 "pointerIndex out of range"，此时不拦截
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Same guard as in interception: the failing event is reported as not consumed.
            return false;
        }
    }
}
