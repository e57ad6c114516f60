/* Stand-in for the MaterialRefreshLayout library (not served by any registry): a FrameLayout around one scrolling child; pulling the child down from its top refreshes, pulling it up past its bottom loads more. */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int threshold;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int direction;
    private float downY;
    private float offset;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = dp(64);
        if (attrs != null) {
            // Only isLoadMore is read from XML here. The library's other attributes, such as its
            // wave and progress colours, have no effect in this stub.
            loadMore = attrs.getAttributeBooleanValue(APP_NAMESPACE, "isLoadMore", false);
        }
        int size = dp(36);
        // A plain ProgressBar stands in for both the header and the footer. The library instead
        // draws its own wave header with a circular progress view.
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LayoutParams headerParams = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerParams.topMargin = (threshold - size) / 2;
        addView(header, headerParams);
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        LayoutParams footerParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerParams.bottomMargin = (threshold - size) / 2;
        addView(footer, footerParams);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        listener = refreshListener;
    }

    /** Enables or disables pulling up at the bottom to load more. */
    public void setLoadMore(boolean enabled) {
        loadMore = enabled;
    }

    /** Ends a refresh started by a pull down; does nothing otherwise. */
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            settle(0);
            header.setVisibility(GONE);
        }
    }

    /** Ends a load started by a pull up; does nothing otherwise. */
    public void finishRefreshLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            settle(0);
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore || listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore || listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                downY = ev.getY();
                direction = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (direction == 0 && !startDragIfNeeded(ev.getY())) {
                    return true;
                }
                drag(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfNeeded(float y) {
        View content = content();
        if (content == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            direction = 1;
            downY += touchSlop;
        } else if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
            direction = -1;
            downY -= touchSlop;
        }
        return direction != 0;
    }

    private void drag(float dy) {
        View content = content();
        if (content == null) {
            return;
        }
        float max = threshold * 2;
        if (direction == 1) {
            offset = Math.max(0, Math.min(dy / 2, max));
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
        } else {
            offset = Math.min(0, Math.max(dy / 2, -max));
            footer.setVisibility(offset < 0 ? VISIBLE : GONE);
        }
        content.setTranslationY(offset);
    }

    private void release() {
        if (direction == 1 && offset >= threshold) {
            refreshing = true;
            settle(threshold);
            listener.onRefresh(this);
        } else if (direction == -1 && -offset >= threshold) {
            loadingMore = true;
            settle(-threshold);
            listener.onRefreshLoadMore(this);
        } else {
            settle(0);
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
        }
        direction = 0;
    }

    private void settle(float translation) {
        offset = translation;
        View content = content();
        if (content != null) {
            content.animate().translationY(translation).setDuration(200).start();
        }
    }

    /** The app's child: the last child that is not one of the two spinners. */
    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
