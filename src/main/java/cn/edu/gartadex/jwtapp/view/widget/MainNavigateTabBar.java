/*
 * Builds a bottom bar of equal-width tabs and switches fragments inside the hosting activity's
 * fl_fragment_container. Each tab is an icon and a title in a frame, with a hidden unread badge.
 * addTab creates each tab's views plus a ViewHolder, which the tab view carries as its tag.
 * Clicks, setCurrentSelectedTab and the first attach all go through showFragment, which hides the
 * other tabs' fragments, adds or shows the chosen one under its class-name tag, records currentTag
 * and recolours the tabs. onRestoreInstanceState must run before attach so onAttachedToWindow can
 * reopen the saved tab, and onSaveInstanceState writes currentTag back.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航栏：每个 Tab 是图标加文字，对应一个 Fragment。点击 Tab 时在页面的
 * fl_fragment_container 中显示该 Fragment（首次用到时才创建，之后隐藏/显示），并回调 OnTabSelectedListener。
 * 消息 Tab 上可显示未读数角标。
 */
public class MainNavigateTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Bundle key under which the selected fragment tag is saved and read back.
     */
    private static final String KEY_CURRENT_TAG = "MainNavigateTabBar.currentTag";
    /**
     * 显示未读消息角标的 Tab 下标
     */
    private static final int MESSAGE_TAB_INDEX = 2;

    /**
     * Holders in tab order; each holder's tabIndex equals its position here, which setIndexTab and
     * updateBadge rely on.
     */
    private final List<ViewHolder> viewHolderList = new ArrayList<>();
    private OnTabSelectedListener tabSelectListener;
    private FragmentActivity fragmentActivity;
    /**
     * Tag of the fragment last shown; it stays null until showFragment first runs, which is how
     * onAttachedToWindow tells a first attach from a later one.
     */
    private String currentTag;
    /**
     * Tag read from a saved bundle; only the first onAttachedToWindow uses it.
     */
    private String restoreTag;
    /**
     * Kept even before the message tab exists, so a count set early is applied when that tab is
     * added.
     */
    private int messageCount = 0;

    private final int textColor;
    private final int selectedTextColor;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        textColor = getResources().getColor(R.color.colorTabBarText);
        selectedTextColor = getResources().getColor(R.color.colorMain);
    }

    /**
     * Adds a tab at the end. The fragment is created from its class the first time the tab shows.
     */
    public void addTab(Class<?> frameLayoutClass, TabParam tabParam) {
        // The new tab's index is the list size before adding, so tabs are numbered 0, 1, 2 in call
        // order.
        int index = viewHolderList.size();
        float density = getResources().getDisplayMetrics().density;

        FrameLayout tabView = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        // The icon is 24dp square, for example 72px at density 3.0.
        content.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setText(tabParam.titleStringRes);
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabView.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 未读数角标，位于图标右上方
        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        int badgeSize = (int) (16 * density);
        badge.setMinWidth(badgeSize);
        badge.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(badgeSize / 2f);
        badge.setBackground(badgeBg);
        badge.setVisibility(GONE);
        // With CENTER_HORIZONTAL, the left margin shifts the badge right of the tab centre. Its
        // centre sits 18dp right of that centre, so a 16dp-wide badge spans 10dp to 26dp and
        // overlaps the right edge of the 24dp icon, which is at 12dp.
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, badgeSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeLp.leftMargin = (int) (18 * density);
        badgeLp.topMargin = (int) (2 * density);
        tabView.addView(badge, badgeLp);

        ViewHolder holder = new ViewHolder();
        holder.tabIndex = index;
        // Fragments are found by this class-name tag, including those the FragmentManager
        // recreates after the activity is rebuilt; two tabs with the same class would therefore
        // share one fragment.
        holder.tag = frameLayoutClass.getName();
        holder.fragmentClass = frameLayoutClass;
        holder.pageParam = tabParam;
        holder.tabIcon = icon;
        holder.tabTitle = title;
        holder.badge = badge;
        viewHolderList.add(holder);

        // The click handler recovers the holder from this tag, so the one onClick serves every
        // tab.
        tabView.setTag(holder);
        tabView.setOnClickListener(this);
        // Width 0 with weight 1 splits the bar's width equally among all tabs.
        addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        // New tabs start unselected; showFragment applies the selected look.
        setTabLook(holder, false);

        // If setMessageCount ran before the message tab existed, updateBadge returned early; this
        // call applies the stored count once the third tab is added.
        if (index == MESSAGE_TAB_INDEX) {
            updateBadge();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips when there are no tabs, or when a tab was already shown (through
        // setCurrentSelectedTab before attach, or on a later re-attach), so an existing selection
        // isn't reset.
        if (viewHolderList.isEmpty() || currentTag != null) {
            return;
        }
        // 首次显示：恢复保存的 Tab，否则显示第一个
        ViewHolder defaultHolder = viewHolderList.get(0);
        // A saved tag matching no tab falls back to the first tab.
        if (restoreTag != null) {
            for (ViewHolder holder : viewHolderList) {
                if (restoreTag.equals(holder.tag)) {
                    defaultHolder = holder;
                    break;
                }
            }
        }
        showFragment(defaultHolder);
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        showFragment(holder);
        // The listener runs after the switch, and also runs when the already selected tab is
        // clicked again.
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(holder);
        }
    }

    private void showFragment(ViewHolder holder) {
        // Resolved lazily; the view's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        if (fragmentActivity == null) {
            fragmentActivity = (FragmentActivity) getContext();
        }
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 其它 Tab 的 Fragment 全部隐藏
        for (ViewHolder h : viewHolderList) {
            Fragment f = fm.findFragmentByTag(h.tag);
            // Hides every other tab's existing, visible fragment in the same transaction, so only
            // the chosen tab's fragment stays shown; fragments not yet created are skipped.
            if (f != null && h != holder && !f.isHidden()) {
                transaction.hide(f);
            }
        }
        Fragment fragment = fm.findFragmentByTag(holder.tag);
        // The first visit creates the fragment from its class name and adds it to the container;
        // later visits only show it, so its views and state are kept.
        if (fragment == null) {
            fragment = Fragment.instantiate(fragmentActivity, holder.fragmentClass.getName());
            transaction.add(R.id.fl_fragment_container, fragment, holder.tag);
        } else {
            transaction.show(fragment);
        }
        // Allows the commit even after the activity has saved its state, instead of throwing; a
        // change made at that point may be missing from the saved state.
        transaction.commitAllowingStateLoss();
        currentTag = holder.tag;
        setIndexTab(holder.tabIndex);
    }

    /**
     * Shows the tab at index with its fragment, as a click would, but without calling the
     * listener.
     */
    public void setCurrentSelectedTab(int index) {
        // Indexes outside the added tabs are ignored.
        if (index >= 0 && index < viewHolderList.size()) {
            showFragment(viewHolderList.get(index));
        }
    }

    /**
     * 只切换 Tab 的选中样式（图标和文字颜色），不切换 Fragment
     */
    public void setIndexTab(int index) {
        // Every tab whose index differs takes the unselected look; an index that matches no tab
        // leaves all tabs unselected.
        for (ViewHolder holder : viewHolderList) {
            setTabLook(holder, holder.tabIndex == index);
        }
    }

    private void setTabLook(ViewHolder holder, boolean selected) {
        holder.tabIcon.setImageResource(selected ? holder.pageParam.iconSelectedResId : holder.pageParam.iconResId);
        holder.tabTitle.setTextColor(selected ? selectedTextColor : textColor);
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * 设置未读消息数，0 时隐藏角标，超过 99 显示 "99+"
     */
    public void setMessageCount(int count) {
        messageCount = count;
        updateBadge();
    }

    private void updateBadge() {
        // Returns until at least three tabs exist; addTab calls this again when the third one is
        // added.
        if (viewHolderList.size() <= MESSAGE_TAB_INDEX) {
            return;
        }
        TextView badge = viewHolderList.get(MESSAGE_TAB_INDEX).badge;
        if (messageCount > 0) {
            // For example, 5 shows "5" and 120 shows "99+"; zero or a negative count hides the
            // badge.
            badge.setText(messageCount > 99 ? "99+" : String.valueOf(messageCount));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    public void setTabSelectListener(OnTabSelectedListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Stores null if no tab has been shown yet; onAttachedToWindow then falls back to the
        // first tab.
        outState.putString(KEY_CURRENT_TAG, currentTag);
    }

    /**
     * The bundle may be null (first start). Must run before the bar is attached to the window.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only stored here; the tab is opened in onAttachedToWindow, which is why this must
            // run before attach.
            restoreTag = savedInstanceState.getString(KEY_CURRENT_TAG);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }

    /**
     * Per-tab state created by addTab; listeners outside the package can read only tabIndex and
     * tabTitle.
     */
    public static class ViewHolder {
        public int tabIndex;
        public TextView tabTitle;
        String tag;
        TabParam pageParam;
        ImageView tabIcon;
        Class<?> fragmentClass;
        TextView badge;
    }

    /**
     * Resource ids for a tab: unselected icon, selected icon and title string.
     */
    public static class TabParam {
        int iconResId;
        int iconSelectedResId;
        int titleStringRes;

        public TabParam(int iconResId, int iconSelectedResId, int titleStringRes) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.titleStringRes = titleStringRes;
        }
    }
}
