/*
 * Shows a horizontally scrollable row of text tabs tied to a ViewPager, with an underline
 * indicator that slides between tabs as pages scroll. initTab builds one TextView per title inside
 * the inner LinearLayout and registers pageListener on the pager. Scroll callbacks store
 * currentPosition and positionOffset, scroll the row to keep the tab centred, and trigger onDraw,
 * which interpolates the indicator toward the next tab. Tab widths are the view width divided by
 * maxCount, applied in a posted task. onPageSelected recolours the titles, and clicking a tab sets
 * the pager's current item.
 */
package cn.edu.gartadex.jwtapp.view.widget;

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

import java.util.List;

/**
 * 与 ViewPager 联动的滑动标签栏：一屏最多显示 maxCount 个标签（每个标签宽度为控件宽度 / maxCount），
 * 多出的可横向滑动。点击标签切换页面，下方指示条随页面滑动，选中标签文字高亮。
 */
public class SlideTabView extends HorizontalScrollView {

    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2dp converted to pixels.
     */
    private final int indicatorHeight;
    private final int textColor;
    private final int selectedTextColor;

    /**
     * A float, so a fractional count such as 4.5 can show part of the next tab.
     */
    private float maxCount = 4f;
    private ViewPager viewPager;
    private int currentPosition = 0;
    /**
     * How far, from 0 to 1, the pager has moved from currentPosition toward the next page, as
     * reported by onPageScrolled.
     */
    private float positionOffset = 0f;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Stores the position for onDraw and recentres the row on every scroll step;
            // invalidate makes the indicator follow.
            currentPosition = position;
            positionOffset = offset;
            scrollToTab(position, offset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTextColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlideTabView(Context context) {
        this(context, null);
    }

    public SlideTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs so the indicator is painted.
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        textColor = getResources().getColor(R.color.colorTitle);
        selectedTextColor = getResources().getColor(R.color.colorMain);
        indicatorPaint.setColor(selectedTextColor);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap-content width lets the row grow wider than the view, so it can scroll.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 一屏显示的标签个数
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        updateTabWidth(getWidth());
    }

    /**
     * (Re)builds one tab per title and follows the pager. The pager's adapter may be set later.
     */
    public void initTab(List<String> titles, ViewPager viewPager) {
        // Unregisters from the previous pager, so repeated initTab calls leave no stale or
        // duplicate listener.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);

        tabLayout.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position makes tab i select page i.
                    SlideTabView.this.viewPager.setCurrentItem(position);
                }
            });
            // The width starts at 0; updateTabWidth fills in the real width, so tabs stay
            // invisible until the view has a size.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabWidth(getWidth());
        // Syncs to the pager's current page, because no scroll callback has arrived yet to set it.
        currentPosition = viewPager.getCurrentItem();
        positionOffset = 0f;
        updateTextColor(currentPosition);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTabWidth(w);
    }

    private void updateTabWidth(int width) {
        // The width is 0 before the first layout; onSizeChanged calls this again once it is known.
        if (width == 0) {
            return;
        }
        // For example, a width of 1080 with maxCount 4 gives 270px per tab.
        final int tabWidth = (int) (width / maxCount);
        // Posting moves the layout-param changes out of onSizeChanged, which runs during layout,
        // so the relayout they request happens afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    View tab = tabLayout.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    lp.width = tabWidth;
                    tab.setLayoutParams(lp);
                }
            }
        });
    }

    private void updateTextColor(int selected) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
        }
    }

    /**
     * 让当前标签尽量处在中间
     */
    private void scrollToTab(int position, float offset) {
        // Guards against pager pages that have no matching tab, since titles and pages can differ
        // in count.
        if (position >= tabLayout.getChildCount()) {
            return;
        }
        View tab = tabLayout.getChildAt(position);
        // Centres the tab's current position. For example, with a 1080px view, 270px tabs,
        // position 3 and offset 0.5, the target is 810 + 135 - 405 = 540; HorizontalScrollView
        // clamps targets to the content bounds, so negative values stop at 0.
        int target = (int) (tab.getLeft() + offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(target, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabLayout.getChildCount();
        // Nothing is drawn when there are no tabs or the page index has no tab.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        View tab = tabLayout.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges toward the next tab. At offset 0.25, going from a tab spanning 0–270 to
        // one spanning 270–540, the indicator spans 67.5–337.5.
        if (positionOffset > 0f && currentPosition < count - 1) {
            View next = tabLayout.getChildAt(currentPosition + 1);
            left += positionOffset * (next.getLeft() - left);
            right += positionOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
