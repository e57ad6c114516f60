/*
 * Shows a paged medal table from the portal, with pull-down refresh and pull-up load-more. The
 * page counter is shared state: the refresh listener resets or advances it, setData sends it as
 * "currPage", and the response callbacks either fill medalModelList or step the counter back. The
 * adapter holds that same list object, so the list is changed in place and notifyDataSetChanged
 * redraws it. Labels and toasts switch to Chinese only when the stored "nationality" preference
 * equals "china".
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MedalAdapter;
import cn.edu.gartadex.jwtapp.activity.military.model.MedalListBean;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖牌榜
 */

public class MedalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private MaterialRefreshLayout materialRefreshLayout;
    private TextView tv_title;
    private TextView tv_5;
    private TextView tv_6;

    private ListView listView;
    /**
     * Backing list shared with adapter1; it must be changed in place and never reassigned, or the
     * adapter would keep drawing the old list.
     */
    private List<MedalListBean.DataBean> medalModelList = new ArrayList<>();
    private MedalAdapter adapter1;
    /**
     * 1-based page number; two load-mores take it 1 to 2 to 3, and if the third request fails it
     * drops back to 2.
     */
    private int page = 1;
    /**
     * Reused for every request; put overwrites "currPage", so the map only ever holds that one
     * key.
     */
    private Map hashMap = new HashMap();
    private String nationality;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_list);
        initView();
        setData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        listView = findViewById(R.id.lv);
        tv_title = findViewById(R.id.tv_title);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);

        rl_back.setOnClickListener(this);
        nationality = SharedPreferencesUtil.getString(this, "nationality", "");
        // Any other value, including the empty default when nothing is stored, replaces only the
        // title; tv_5 and tv_6 keep the text from the layout.
        if ("china".equals(nationality)) {
            tv_title.setText("奖牌榜");
            tv_5.setText("国家/地区");
            tv_6.setText("总数");
        } else {
            tv_title.setText("Medal list");
        }

        adapter1 = new MedalAdapter(this, medalModelList);
        listView.setAdapter(adapter1);
        //下拉刷新、上拉加载更多
        materialRefreshLayout = findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MyRefreshLister());
    }

    private void setData() {
        hashMap.put("currPage", page);
        HTTPUtil.post("https://api.games-portal.example:8443/portal/medal/getMedalByPage", hashMap, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                //单次请求成功
                try {
                    MedalListBean medalListBean = new Gson().fromJson(response.body(), MedalListBean.class);
                    // Rolls back for every non-success code, including 111, but never below page
                    // 1.
                    if (medalListBean.getCode() != 1 && page > 1) {
                        page = page - 1;
                    }
                    if (medalListBean.getCode() == 1) {
                        //第一页数据清空数据
                        if (1 == page) {
                            medalModelList.clear();
                        }
                        for (MedalListBean.DataBean newsChinaModel : medalListBean.getData()) {
                            medalModelList.add(newsChinaModel);
                        }
                        adapter1.notifyDataSetChanged();//更新数据
                    } else if (medalListBean.getCode() == 111) {
                        if ("china".equals(nationality)) {
                            ToastUtil.showToast(medalListBean.getMessage(), 1);
                        } else {
                            ToastUtil.showToast("No data available for the time being", 1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or reading the reply, such as a malformed
                    // body or a null data list in the loop above, ends up here.
                    e.printStackTrace();
                    adapter1.notifyDataSetChanged();
                }
                // Both animations are stopped because this callback cannot tell whether a refresh
                // or a load-more started the request.
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh(); // 下拉刷新完成后，将动画关闭
                    materialRefreshLayout.finishRefreshLoadMore();// 上拉加载完成后，将动画关闭
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Same rollback as a failed reply, so the next load-more asks for the same page
                // again.
                if (page > 1) {
                    page = page - 1;
                }
                if ("china".equals(nationality)) {
                    ToastUtil.showToast("服务器超时！", 1);
                } else {
                    ToastUtil.showToast("server time-out！", 1);
                }
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh(); // 下拉刷新完成后，将动画关闭
                    materialRefreshLayout.finishRefreshLoadMore();// 上拉加载完成后，将动画关闭
                }
            }
        });
    }

    /**
     * listview的下拉刷新加载监听事件
     */
    private class MyRefreshLister implements MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Stops any running load-more animation, and resetting page to 1 makes a successful
            // reply clear the list instead of appending.
            materialRefreshLayout.finishRefreshLoadMore();
            page = 1;
            setData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefresh();
            // page advances before the request goes out and steps back if the request fails or
            // returns a non-success code.
            page = page + 1;
            setData();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
