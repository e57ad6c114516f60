/*
 * Mirrors a ViewPager in a scrollable row of text tabs. setViewPager attaches PageListener and
 * builds one tab per adapter page. From then on the listener feeds currentPosition and
 * currentPositionOffset, which onDraw reads to slide the indicator between tabs, and scrollToChild
 * keeps the active tab near the left edge. Tab clicks go straight to the pager, whose callbacks
 * then update the strip.
 */
package cn.edu.gartadex.jwtapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * ViewPager 的标签栏：每页一个标签（文字取 adapter 的 getPageTitle），点击标签切换页面，
 * 标签下的指示条跟随页面滑动。标签放不下时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    private int tabCount;
    /**
     * Page index the indicator starts from, plus the fraction (0 to 1) of the way toward the next
     * page; onPageScrolled sets both while the pager is dragged.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Last value passed to scrollTo, so repeated callbacks with the same target do nothing.
     */
    private int lastScrollX = 0;

    private final int indicatorColor;
    private final int underlineColor = 0x1A000000;
    private final int textColor;
    private final int selectedTextColor;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tab row to at least the strip's width, so weighted tabs
        // share the spare space. Will-not-draw is cleared because a ViewGroup otherwise skips
        // onDraw, where the lines are painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (16 * density);
        scrollOffset = (int) (52 * density);
        indicatorColor = getResources().getColor(R.color.colorMain);
        selectedTextColor = indicatorColor;
        textColor = getResources().getColor(R.color.colorTitle);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Binds to the pager. Its adapter must already be set; one tab is made per page.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so only one pager's page changes drive the
        // strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 按 adapter 当前的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Reads the count and titles through pager.getAdapter(), so this throws if called before a
        // pager with an adapter is bound.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted because tab positions are only known after the new tabs are laid out; before
        // that, getLeft() returns 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Each tab's width is its title's own width plus an equal share, from weight 1, of any
        // leftover row width.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Colors follow pager.getCurrentItem(), not currentPosition, so the highlight changes
            // on selection rather than during a drag.
            tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Except at the very start, the target is pulled back by scrollOffset (52dp), so the
        // active tab sits that far in from the left edge. Example at density 3: tab left 300px,
        // offset 0 and scrollOffset 156 give scrollTo(144).
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // 底部细线
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 指示条：在当前标签和下一个标签之间按滑动比例插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the current and next tab edges. With an offset of 0.25, the current
            // tab at 0-100 and the next at 100-250, the line spans 25 to 137.5.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The scroll target advances by the same fraction of the current tab's width, so the
            // row scrolls smoothly with the drag.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the drag settles, the strip snaps to the selected tab with no fractional
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }
    }
}
