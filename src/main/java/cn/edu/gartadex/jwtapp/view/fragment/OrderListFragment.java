/*
 * Shows one category of the user's orders as a list that loads from the server a page at a time. A
 * pull-to-refresh, the first view creation, or any OrderDetail event posted on EventBus while the
 * fragment is resumed reloads from page 1. Scrolling to the last item appends the next page. Every
 * call to request() takes a new requestId, and each callback checks that id first, so only the
 * most recent request can touch the adapter, page, hasNext or loading.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.OrderDetail;
import cn.edu.gartadex.jwtapp.bean.OrderListInput;
import cn.edu.gartadex.jwtapp.bean.PageInfo;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.activity.OrderListActivity;
import cn.edu.gartadex.jwtapp.view.adapter.OrderListAdapter;
import cn.edu.gartadex.jwtapp.view.widget.EmptyRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends Fragment {
    @BindView(R.id.order_list_rv)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.order_list_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.order_list_empty_view)
    View mEmptyView;

    /**
     * Shared with the host activity and handed to BaseObserver for each order request.
     */
    public ProgressDialog progressDialog; // 取自所在的Activity

    private OrderListAdapter mAdapter;
    /**
     * 1-based number of the next page to fetch; reset to 1 on refresh and advanced after each
     * successful page.
     */
    private int page = 1;
    private List<OrderDetail> orderDetails = new ArrayList<>();
    private int category;
    /**
     * Becomes false once the page just loaded is the last one the server reports, which stops
     * further load-more requests.
     */
    private boolean hasNext = true;
    /**
     * True while the latest request has not yet answered. Only the latest request may change the list.
     */
    private boolean loading = false;
    /**
     * Incremented for every request; a callback whose captured id no longer matches is ignored.
     */
    private int requestId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.bind(this, view);

        // The cast requires the host to be an OrderListActivity, otherwise it throws
        // ClassCastException.
        progressDialog = ((OrderListActivity)getActivity()).progressDialog;

        // Arguments must be set by whoever creates the fragment; getInt gives 0 when the
        // "category" key is absent.
        category = getArguments().getInt("category");

        initViews();

        initData();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with register in onResume so events reach the fragment only while it is resumed;
        // EventBus rejects a second register of the same subscriber, so the pairing must stay
        // balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    /**
     * The event's content is unused; any posted OrderDetail triggers a full reload on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderDetail detail){
        // 收到订单事件后，刷新列表
        request(true);
    }

    private void initViews(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new OrderListAdapter(getContext(),orderDetails);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(true);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                    // True when the bottom row is on screen, e.g. 20 items with last visible
                    // position 19. With an empty list both sides are -1 (NO_POSITION), so an idle
                    // scroll also asks for a page.
                    if (layoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount()-1) {
                        // The loading flag keeps a second page request from starting while one is
                        // still open.
                        if (hasNext && !loading) {
                            request(false);
                        }
                    }
                }
            }
        });
    }

    private void initData(){
        request(true);
    }

    /**
     * A refresh resets paging and empties the adapter before sending. Because the new id
     * supersedes any open request, an earlier load-more that answers later is dropped.
     */
    private void request(boolean isRefresh){
        if (isRefresh) {
            page = 1;
            mAdapter.clearData();
            hasNext = true;
        }

        final int id = ++requestId;
        loading = true;
        OrderListInput input = new OrderListInput();
        input.setCategory(category);
        input.setPageNum(page);
        // Needs a current user in MyApplication; the ID number is sent with the category and page
        // number.
        input.setIdCard(MyApplication.getInstance().getUser_2().getIdNum());

        Parameter parameter = ParameterUtil.getParameterWithData(input);
        RetrofitManager.getOrderInstance(15)
                .getOrderList(parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<OrderDetail>>(getActivity(),progressDialog) {
                    @Override
                    public void onHandleSuccess(List<OrderDetail> list) {

                    }

                    @Override
                    public void onHandleSuccess(List<OrderDetail> list, PageInfo pageInfo) {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        mAdapter.addData(list);
                        mAdapter.notifyDataSetChanged();
                        // Checked before page is advanced. With pageCount 3, loading page 2 leaves
                        // hasNext true and page 3; loading page 3 sets hasNext false.
                        hasNext = page < pageInfo.getPageCount();
                        page++;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onHandleError() {
                        // Page and hasNext stay as they were, so the next scroll to the bottom
                        // asks for the same page again.
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onHandleException() {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

}
