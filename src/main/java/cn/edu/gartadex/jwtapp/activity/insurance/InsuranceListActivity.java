/*
 * Shows a paged list of insurance policies fetched from a server and opens a detail web page for a
 * tapped policy. onCreate builds the views and starts the first request. The pull-to-refresh and
 * load-more callbacks change the shared page counter and then call cwxList again. Each response is
 * parsed into CwxListBean and either replaces the list (page 1) or is appended to it (later
 * pages). The screen then switches between the list and an empty-state layout.
 */
package cn.edu.gartadex.jwtapp.activity.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
保险清单展示类
 */
public class InsuranceListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;              //返回
    private RecyclerView recyclerView;          //recyclerView
    private MaterialRefreshLayout materialRefreshLayout;  //下拉框
    private LinearLayout ll_empty;              //没有数据时候的layout
    private InsuranceListAdapter insuranceListAdapter; //数据清单适配器
    /**
     * This is the same list object handed to the adapter, so it must be changed in place with
     * clear and addAll, not reassigned, for notifyDataSetChanged to show the new rows.
     */
    private List<CwxListBean.DataBean> list = new ArrayList<>();     //数据list
    /**
     * This is a 1-based page sent with every request. Refresh resets it to 1 and load-more
     * increments it before calling cwxList. A failed request undoes the increment.
     */
    private int page = 1;                       //数据页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurancelist);
        initView();
        initListener();
        // The first load runs with page still 1, so the list is filled from scratch.
        cwxList();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        recyclerView = findViewById(R.id.recyclerView);
        materialRefreshLayout = findViewById(R.id.refresh);
        ll_empty = findViewById(R.id.ll_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        insuranceListAdapter = new InsuranceListAdapter(this, list);
        recyclerView.setAdapter(insuranceListAdapter);
        //跳转到保险详情
        insuranceListAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes straight into the list that backs the adapter, and the policy
            // number is the only value passed to the detail screen.
            CwxListBean.DataBean dataBean = list.get(position);
            startActivity(new Intent(this, WebViewActivity1.class).putExtra("bdh", dataBean.getBdh()));
        });
        //下拉的回调
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //结束加载更多
                materialRefreshLayout.finishRefreshLoadMore();
                //当前页码归1
                page = 1;
                //重新请求数据
                cwxList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //结束刷新
                materialRefreshLayout.finishRefresh();
                //当前页码进1
                page++;
                //请求下一页数据
                cwxList();
            }
        });
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Posts the token and the current page. The callback decides between clearing and appending
     * from page, so callers must set page before calling. The progress dialog shown here is hidden
     * in both the success and error callbacks.
     */
    public void cwxList() {
        showProgressDialog("请稍候");
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", User.getInstance().getToken());
        map.put("page", page);
        HTTPUtil.post("https://app.service.example:8443/service/externOrigin/cwxList", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                CwxListBean baseEntity = new Gson().fromJson(response.body(), CwxListBean.class);
                if (baseEntity.getCode() == 1) {
                    // Page 1 means a first load or a pull-to-refresh, so old rows are dropped. For
                    // example, after pages 1 to 3 are loaded, a refresh leaves only the new page
                    // 1.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(baseEntity.getData());
                    insuranceListAdapter.notifyDataSetChanged();
                } else {
                    // Rolls back the load-more increment so the next attempt asks for the same
                    // page again. The check keeps page from going below 1, and onError repeats the
                    // same rollback.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showToast(baseEntity.getMessage(), Toast.LENGTH_LONG);
                }
                //如果还在刷新的话要结束刷新
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();

                }
                //根据有没有数据分别显示相应界面
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    materialRefreshLayout.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    materialRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Unlike onSuccess, the error path leaves the rows and the list/empty visibility
                // as they were.
                if (page > 1) {
                    page--;
                }
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }
}
