/*
 * Shows a paged list of processing records loaded by POST, filtered by a status that two tabs
 * switch between (2 for tv_success, 1 for tv_fail). Pull-to-refresh resets the page counter to 1
 * and load-more advances it, and both then call queryDoList. The field list is shared with the
 * adapter: the response callback clears it for page 1, appends rows for later pages, then notifies
 * the adapter. When a later page fails, page is stepped back, so the next load-more asks for the
 * same page again. The first load runs only when the user is logged in; otherwise the login screen
 * is opened.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.adapter.ProcessingRecordsAdapter;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.ProcessingRecordsBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理记录页
 */
public class ProcessingRecordsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView tv_success,tv_fail,tv_call;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout materialRefreshLayout;
    private ProcessingRecordsAdapter processingRecordsAdapter;
    /**
     * The adapter holds this same instance, which is only changed in place and never reassigned,
     * so notifyDataSetChanged is enough for it to show new rows.
     */
    private List<ProcessingRecordsBean.DataBean> list = new ArrayList<>();
    /**
     * The page number sent to the server starts at 1. It is reset on refresh and on a tab switch,
     * raised by load-more, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Sent as "status": 2 belongs to the tv_success tab and is the default, and 1 belongs to the
     * tv_fail tab.
     */
    private int type = 2;//处理状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_processingrecords);
        initView();
        initListener();
        // Must come after initView, because init uses recyclerView and materialRefreshLayout.
        init();
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        recyclerView = findViewById(R.id.recyclerView);
        tv_success = findViewById(R.id.tv_success);
        tv_fail = findViewById(R.id.tv_fail);
        materialRefreshLayout = findViewById(R.id.refresh);
        tv_call = findViewById(R.id.tv_call);
    }

    private void initListener(){
        rl_back.setOnClickListener(this);
        tv_success.setOnClickListener(this);
        tv_fail.setOnClickListener(this);
    }

    private void init(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the shared list, so the callbacks below only need to mutate it and
        // notify.
        processingRecordsAdapter = new ProcessingRecordsAdapter(this,list);
        recyclerView.setAdapter(processingRecordsAdapter);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Each gesture stops the other gesture's indicator before it loads, so both
                // spinners never show together.
                materialRefreshLayout.finishRefreshLoadMore();
                page = 1;
                queryDoList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
                // For example, page 2 becomes 3; if that request fails, the callback sets it back
                // to 2.
                page = page + 1;
                queryDoList();
            }

        });
        // When the user is not logged in, no request is sent and the list stays empty under the
        // login screen.
        if(UserUtil.isLogin()){
            queryDoList();
        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_success:
                // Tapping the tab that is already active does nothing. A real switch resets page
                // to 1, so the callback clears the previous tab's rows. tv_call is visible only on
                // the tv_fail tab.
                if(type != 2){
                    type = 2;
                    page = 1;
                    tv_success.setTextColor(getResources().getColor(R.color.colorSelected));
                    tv_fail.setTextColor(getResources().getColor(R.color.colorTabBarText));
                    tv_call.setVisibility(View.GONE);
                    queryDoList();
                }
                break;
            case R.id.tv_fail:
                if(type != 1){
                    type = 1;
                    page = 1;
                    tv_success.setTextColor(getResources().getColor(R.color.colorTabBarText));
                    tv_fail.setTextColor(getResources().getColor(R.color.colorSelected));
                    tv_call.setVisibility(View.VISIBLE);
                    queryDoList();
                }
                break;
        }
    }

    /**
     * 查询处理记录
     */
    private void queryDoList() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries the singleton user's token together with the current type and page.
        params.put("token", User.getInstance().getToken());
        params.put("status",type);
        params.put("page",page);
        HTTPUtil.post("https://pay.example:9200/jgjf/order/queryDoList", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                ProcessingRecordsBean processingRecordsBean = new Gson().fromJson(response.body(), ProcessingRecordsBean.class);
                // The list is cleared before the code is checked, so a failed first-page response
                // leaves it empty.
                if(page == 1){
                    list.clear();
                }
                // Code 1 means success, and the returned rows are appended after any rows already
                // loaded.
                if(1 == processingRecordsBean.getCode()){
                    List<ProcessingRecordsBean.DataBean> data = processingRecordsBean.getData();
                    for(int i = 0; i < data.size(); i ++){
                        list.add(data.get(i));
                    }
                }else{
                    // This rolls back a load-more that failed. For example, a failed load of page
                    // 3 returns page to 2, so the next pull asks for 3 again.
                    if(page > 1){
                        page = page - 1;
                    }
                    ToastUtil.showToast(processingRecordsBean.getMessage(),Toast.LENGTH_LONG);
                }
                processingRecordsAdapter.notifyDataSetChanged();
                // Both indicators are stopped whichever gesture started the request.
                if(null != materialRefreshLayout){
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                // On a transport error, page 1 empties the list; for a later page, the loaded rows
                // stay and page steps back one.
                if(page == 1){
                    list.clear();
                }else{
                    page = page - 1;
                }
                processingRecordsAdapter.notifyDataSetChanged();
                if(null != materialRefreshLayout){
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }
}
