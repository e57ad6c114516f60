/*
 * Loads account transaction records page by page from the AcnoTrsJnlQuery endpoint, covering the
 * span from AppUtills.getYmd(-2) up to AppUtills.getymhs(), and lists them through CapitalAdapter.
 * The view is built in onCreateView, which then requests page 1. A pull-to-refresh goes back to
 * page 1 and a load-more moves to the next page, both after a 3000 ms delay. The listeners and the
 * response callback share the page counter and the mdata list, and mdata is the very list the
 * adapter shows, so it is cleared and appended but never reassigned.
 */
package cn.edu.gartadex.jwtapp.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.CapitalAdapter;
import cn.edu.gartadex.jwtapp.bean.CapitalModel;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.fragment.BaseFragment;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalDetailsThreeFragment extends BaseFragment {
    private ListView listView;
    private LinearLayout lnl_toast;
    private CapitalAdapter adapter;
    private MaterialRefreshLayout materialRefreshLayout;
    private List<CapitalModel> mdata = new ArrayList<>();
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_capital, viewGroup, false);
        // initView comes before initData because the response callback relies on the views and
        // adapter it sets up.
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        params.put("beginDate", AppUtills.getYmd(-2));
        params.put("endDate", AppUtills.getymhs());
        params.put("beginNumber", page);

        showProgressDialog("正在处理中");
        HTTPUtils.post("https://bank-backend.example/msyh/Account/AcnoTrsJnlQuery"
                , params, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        // Closed first so a JSONException from the parsing below still leaves no
                        // dialog on screen.
                        hideProgressDialog();
                        if (response.optInt("code") == 1) {
                            // The result is discarded, but the call throws JSONException when data
                            // or List is missing, before mdata is touched.
                            response.getJSONObject("data").getJSONArray("List");
                            // On page 1 the old rows are dropped before the loop, so a row that
                            // fails to parse leaves only the rows added before it.
                            if (page == 1) mdata.clear();
                            for (int i = 0; i < response.getJSONObject("data").getJSONArray("List").length(); i++) {
                                mdata.add(new CapitalModel(response.getJSONObject("data").getJSONArray("List").
                                        getJSONObject(i)));
                            }
                            // With TotalCount 30 and 10 rows a page, load-more stays on at 10 and
                            // 20 rows and switches off at 30; a missing TotalCount counts as 0.
                            if (mdata.size() < response.getJSONObject("data").optInt("TotalCount")) {
                                materialRefreshLayout.setLoadMore(true);
                            } else {
                                materialRefreshLayout.setLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (response.optInt("code") == 57) {
                            // The next block sets the hint again from mdata, so that block decides
                            // the final visibility.
                            if (page == 1) {
                                lnl_toast.setVisibility(View.VISIBLE);
                            } else {
                                lnl_toast.setVisibility(View.GONE);
                            }
                            ToastUtil.showToast(response.optString("message"), 1);
                        } else if (response.optInt("code") == 58) {
                            ToastUtil.showToast(response.optString("message"), 1);
                        } else {
                            ToastUtil.showToast("查询失败!", 1);
                        }
                        // Stepping a failed later page back means the next load-more requests it
                        // again: page 4 fails, page becomes 3, and load-more sends 4.
                        if (response.optInt("code") != 1 && page > 1) page -= 1;
                        // Show the empty-list hint whenever nothing has been loaded
                        if (mdata.size() == 0) {
                            lnl_toast.setVisibility(View.VISIBLE);
                        } else {
                            lnl_toast.setVisibility(View.GONE);
                        }
                    }

                    // The hint view is left alone here and keeps the state from the previous
                    // response.
                    @Override
                    public void onError(Response<String> response) {
                        // The list keeps its rows; a failed load-more steps page back so it is retried.
                        if (page > 1) page -= 1;
                        hideProgressDialog();
                        ToastUtil.showToast("系统错误！", 1);
                    }
                });
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.lv);
        lnl_toast = view.findViewById(R.id.lnl_toast);
        // Passing mdata itself is what lets notifyDataSetChanged show the rows initData adds in
        // place.
        adapter = new CapitalAdapter(getContext(), mdata, 0);
        listView.setAdapter(adapter);
        materialRefreshLayout = view.findViewById(R.id.refresh);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(() -> {
                    materialRefreshLayout.finishRefresh();
                    // With page at 1 the success handler clears the old rows first.
                    page = 1;
                    initData();
                }, 3000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(() -> {
                    materialRefreshLayout.finishRefreshLoadMore();
                    // Raised before the request so beginNumber is the next page; a rejected or
                    // failed request lowers it again.
                    page += 1;
                    initData();
                }, 3000);
            }
        });
    }
}
