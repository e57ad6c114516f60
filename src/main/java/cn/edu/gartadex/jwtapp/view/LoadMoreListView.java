/*
 * Triggers paging when a scroll comes to rest with the last data row visible: isLoading is set,
 * the footer appears and LoadMore.loadMore() runs once. The flag blocks further triggers until
 * loadComplete() clears it. The observer registered in setAdapter also calls loadComplete() on any
 * data change of the adapter.
 */
package cn.edu.gartadex.jwtapp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 上拉加载更多的 ListView：滑到底部停下时显示“正在加载…”底栏并调用 LoadMore.loadMore()。
 * 适配器数据变化或 loadComplete() 后底栏隐藏，可再次触发加载。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private TextView footer;
    private boolean isLoading = false;
    private LoadMore loadMore;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadComplete();
        }
    };
    private ListAdapter observedAdapter;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText("正在加载…");
        footer.setVisibility(View.GONE);
        // The footer is added in the constructor, before any adapter is set, and is not
        // selectable.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moving the observer from the old adapter to the new one means only the current adapter
        // can end a load.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    public void setLoadMore(LoadMore loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * 加载结束：隐藏底栏，允许下一次加载
     */
    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked when the user's scroll comes to rest, so a short list does not load by itself.
        int dataCount = getCount() - getFooterViewsCount() - getHeaderViewsCount();
        // Example: 20 data rows, one footer and no header give getCount() = 21 and a threshold of
        // 21 - 1 - 1 = 19, which is the index of the last data row. The dataCount > 0 check stops
        // an empty list from loading.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && loadMore != null && dataCount > 0
                && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            loadMore.loadMore();
        }
    }

    /**
     * Required by the interface; loading is decided only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 加载更多的回调
     */
    public interface LoadMore {
        void loadMore();
    }
}
