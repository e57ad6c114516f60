/*
 * Positions every item from one number, scrollOffset: item n is centred when the offset equals n
 * times itemSize, which onLayoutChildren takes from the first item's measurement. Layout and each
 * scroll clamp the offset between 0 and the last item's slot, then fill rebuilds the visible
 * children around it. attach must be used to install it, because attach also hooks up
 * LinearSnapHelper and the scroll listener that reports a new centred item when scrolling stops.
 * The scroll-vector interface serves the snap helper and smooth scrolling.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊式 LayoutManager：条目排成一行（或一列），当前条目居中，首尾条目也能滚到中间；
 * 松手后吸附到最近的条目，停下时若居中的条目变了就回调 OnItemSelectedListener。
 * 每次布局和滚动后对每个条目调用 ItemTransformer，参数 fraction 为条目中心离画廊中心的距离
 * （以条目尺寸为单位，居中为 0）。条目按同样尺寸排列，尺寸取第一个条目的测量值。
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Expected to be HORIZONTAL or VERTICAL; any other value disables scrolling in both
     * directions.
     */
    private final int orientation;
    /**
     * 已滚动的距离：0 表示第 0 项居中，n * itemSize 表示第 n 项居中
     */
    private int scrollOffset = 0;
    /**
     * 一个条目在滚动方向上占的尺寸（含装饰和外边距）
     */
    private int itemSize = 0;
    /**
     * Position to centre at the next layout; it is consumed there and reset to NO_POSITION.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Last position reported to the listener; attach seeds it so the starting item is not
     * reported.
     */
    private int curSelectedPosition = RecyclerView.NO_POSITION;

    private RecyclerView recyclerView;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Installs this layout manager and the snapping on the RecyclerView, with selectedPosition
     * centred first.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        pendingPosition = Math.max(0, selectedPosition);
        curSelectedPosition = pendingPosition;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        // Selection is reported only from here, when scrolling settles, so without attach the
        // listener is never called.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelected();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (orientation == VERTICAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        // No predictive item animations: pre-layout passes lay nothing out.
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // 用第一个条目的尺寸作为每个条目的尺寸
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemSize = sizeWithMargins(first);
        detachAndScrapView(first, recycler);

        if (pendingPosition != RecyclerView.NO_POSITION) {
            // Example: pending 5 with 3 items and itemSize 300 gives min(5, 2) * 300 = 600,
            // centring the last item.
            scrollOffset = Math.min(pendingPosition, state.getItemCount() - 1) * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Also repairs an offset left too large after items were removed: 1500 with 3 items of 300
        // becomes 600.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        // Example: with offset 500, delta 200 and maximum 600, the offset becomes 600 and 100 is
        // returned, so RecyclerView sees that the end was reached.
        int newOffset = Math.max(0, Math.min(scrollOffset + delta, maxOffset(state.getItemCount())));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    private int maxOffset(int itemCount) {
        // Five items of 300 give 1200; a single item gives 0, so it cannot scroll.
        return Math.max(0, (itemCount - 1) * itemSize);
    }

    /**
     * Lays out the items that are (partly) inside the view around the current offset and recycles
     * the rest.
     */
    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int center = center();
        int total = orientation == HORIZONTAL ? getWidth() : getHeight();
        int firstPos = 0;
        int lastPos = itemCount - 1;
        // With itemSize 0, every item is laid out.
        if (itemSize > 0) {
            // 可见范围 [0, total] 内的条目，两端各多放一个
            firstPos = Math.max(0, (scrollOffset - center) / itemSize - 1);
            lastPos = Math.min(itemCount - 1, (scrollOffset + total - center) / itemSize + 1);
        }
        for (int position = firstPos; position <= lastPos; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            int itemCenter = center + position * itemSize - scrollOffset;
            if (orientation == HORIZONTAL) {
                // Each child is centred on its slot using its own size, and on the cross axis
                // within the padding.
                int left = itemCenter - width / 2;
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
                layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            } else {
                int top = itemCenter - height / 2;
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
                layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            }
            if (itemTransformer != null) {
                // Example: with itemSize 300, an item whose centre lies 300 pixels after the
                // gallery centre gets 1.0; the centred item gets 0.
                float fraction = itemSize == 0 ? 0f : (float) (itemCenter - center) / itemSize;
                itemTransformer.transformItem(this, child, fraction);
            }
        }
        // 没有再用到的条目回收
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int center() {
        if (orientation == HORIZONTAL) {
            return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        }
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private int sizeWithMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (orientation == HORIZONTAL) {
            return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        }
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * 居中条目的位置
     */
    private int centerPosition() {
        if (itemSize == 0) {
            return 0;
        }
        // Rounds to the nearest slot: offset 449 with itemSize 300 gives 1, and 450 gives 2.
        return Math.round((float) scrollOffset / itemSize);
    }

    private void dispatchSelected() {
        if (getChildCount() == 0) {
            return;
        }
        int position = centerPosition();
        if (position != curSelectedPosition) {
            curSelectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, findViewByPosition(position), position);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Not clamped here; onLayoutChildren limits it to the item count.
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Only the sign matters: forward when the target's offset lies beyond the current one,
        // otherwise backward, including when the target is already centred.
        int direction = targetPosition * itemSize > scrollOffset ? 1 : -1;
        if (orientation == HORIZONTAL) {
            return new PointF(direction, 0);
        }
        return new PointF(0, direction);
    }

    /**
     * 平滑滚动到目标条目居中
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Aligns centres and ignores snapPreference. Example: box 0 to 1080 (centre 540) and
            // view 900 to 1200 (centre 1050) give -510, moving the view left by 510.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    public interface ItemTransformer {
        /**
         * fraction is 0 for the centred item, negative before it and positive after it, changing
         * by 1 per slot.
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}
