/*
 * Shows a paged list of venues under four tab labels, with pull-to-refresh and load-more. When the
 * view is created it requests the area list, writes the first four entries' foreign names into the
 * tabs, takes the first entry's id as the current area, and then requests page 1 of venues for
 * that area. The fields `page` and `venuesId` are shared by the refresh listener, the tab click
 * handler and the response callbacks. Each venue request captures both values, and its callbacks
 * drop the reply if either has changed since. Page 1 replaces `data` and later pages append to it;
 * tapping a row opens VenuesDescActivity with that venue's fields as extras.
 */
package cn.edu.gartadex.jwtapp.activity.military.framgent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.VenuesDescActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.VenuesAdapter;
import cn.edu.gartadex.jwtapp.activity.military.model.VenueAreaBean;
import cn.edu.gartadex.jwtapp.activity.military.model.VenuesBean;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VenuesFragment extends Fragment implements View.OnClickListener {
    private TextView tv_1, tv_2, tv_3, tv_4;
    private RelativeLayout rl_back;
    private ListView listView;
    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Rows behind the list. It is only cleared and appended to, never reassigned, because it was
     * handed to the adapter and the row click handler reads it by position.
     */
    private List<VenueAreaBean.DataBean> data = new ArrayList<>();
    /**
     * Area entries from the first request: index i labels tab i+1 and supplies venuesId when that
     * tab is clicked. It stays empty until that request succeeds, which is why onClick checks its
     * size first.
     */
    private List<VenuesBean.DataBean> venuesBeanData = new ArrayList<>();
    private VenuesAdapter adapter;

    /**
     * Sent as areaId with every venue request and compared with the value captured at send time.
     */
    private int venuesId;//场馆区域ID
    /**
     * The 1-based page sent as curPage; page 1 makes the reply replace the list, and higher pages
     * append.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_green, container, false);
        initView(v);
        // initDate uses the views looked up by initView, so it must run second.
        initDate();
        return v;
    }

    private void initView(View v) {
        rl_back = v.findViewById(R.id.rl_back);
        listView = v.findViewById(R.id.lv);
        tv_1 = v.findViewById(R.id.tv_1);
        tv_2 = v.findViewById(R.id.tv_2);
        tv_3 = v.findViewById(R.id.tv_3);
        tv_4 = v.findViewById(R.id.tv_4);
        // The fragment is the click listener for all four tabs; onClick tells them apart by view
        // id.
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        materialRefreshLayout = v.findViewById(R.id.refresh);
    }

    private void initDate() {
        rl_back.setVisibility(View.GONE);
        adapter = new VenuesAdapter(getContext(),data);
        listView.setAdapter(adapter);
        // The position indexes `data`, the same list the rows are built from, and every field of
        // the tapped venue goes out as an extra keyed by its field name.
        listView.setOnItemClickListener((parent, view,  position,  id) -> {
            VenueAreaBean.DataBean dataBean = data.get(position);
            Intent intent = new Intent(getActivity(), VenuesDescActivity.class);
            intent.putExtra("id", dataBean.getId());
            intent.putExtra("venueAreaId", dataBean.getVenueAreaId());
            intent.putExtra("venueBigIconUrl", dataBean.getVenueBigIconUrl());
            intent.putExtra("venueChineseName", dataBean.getVenueChineseName());
            intent.putExtra("venueChineseSports", dataBean.getVenueChineseSports());
            intent.putExtra("venueForeignName", dataBean.getVenueForeignName());
            intent.putExtra("venueForeignSports", dataBean.getVenueForeignSports());
            intent.putExtra("venueGuideMapUrl", dataBean.getVenueGuideMapUrl());
            intent.putExtra("venueLatitude", dataBean.getVenueLatitude());
            intent.putExtra("venueLongitude", dataBean.getVenueLongitude());
            intent.putExtra("venuePlanImageUrl", dataBean.getVenuePlanImageUrl());
            intent.putExtra("venueRad", dataBean.getVenueRad());
            intent.putExtra("venueSmallIconUrl", dataBean.getVenueSmallIconUrl());
            startActivity(intent);
        });

        //设置刷新控件的相关网络请求
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Stops any running load-more indicator, then resets to page 1 so the reply clears
                // the list instead of appending.
                materialRefreshLayout.finishRefreshLoadMore();
                page = 1;
                getVenueByAreaAndPage();
            }

            /**
             * 加载回调
             */
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
                // The page advances before the request; onError steps it back if that request
                // fails, so a retry asks for the same page.
                page++;
                getVenueByAreaAndPage();
            }
        });
        // Starts the chain: a successful area request goes on to fetch page 1 of the first area.
        getAllVenues();
    }

    /**
     * 访问接口 venueArea/allVenueAreas
     */
    private void getAllVenues() {
        HashMap<String, Object> map = new HashMap<>();
        HTTPUtil.post("https://app.sports-portal.example:8443/portal/venueArea/allVenueAreas", map, new HTTPUtil.CallBack() {
            /**
             * 网络请求回调，成功方法
             */
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A parse failure, a null data list, or an empty list (which makes get(0)
                    // throw) all land in the catch and are only logged, and then no venue request
                    // is sent.
                    VenuesBean venuesBean = new Gson().fromJson(response.body(), VenuesBean.class);
                    if (venuesBean.getCode() == 1) {
                        venuesBeanData = venuesBean.getData();
                        // Only the first four entries label tabs; further entries stay in
                        // venuesBeanData but have no tab.
                        for (int i = 0; i < venuesBeanData.size(); i++) {
                            if (i == 0) {
                                tv_1.setText(venuesBeanData.get(i).getAreaForeignName());
                            } else if (i == 1) {
                                tv_2.setText(venuesBeanData.get(i).getAreaForeignName());
                            } else if (i == 2) {
                                tv_3.setText(venuesBeanData.get(i).getAreaForeignName());
                            } else if (i == 3) {
                                tv_4.setText(venuesBeanData.get(i).getAreaForeignName());
                            }
                        }
                        venuesId = venuesBeanData.get(0).getId();
                        getVenueByAreaAndPage();
                    } else if (venuesBean.getCode() == -1) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 网络请求回调，失败方法
             */
            @Override
            public void onError(Response<String> response) {
                // Shows a toast; the tabs keep their layout text and no venue request follows.
                ToastUtil.showToast("server time-out！", 1);
            }
        });
    }

    /**
     * 访问接口 venue/getVenueByAreaAndPage
     */
    private void getVenueByAreaAndPage() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("curPage", page);
        map.put("areaId", venuesId);
        // Snapshot of this request. Example: load-more sends page 2, then the user taps tab 2,
        // which sets page to 1 and changes venuesId; when the page-2 reply arrives, requestPage 2
        // != page 1, so it is ignored.
        final int requestPage = page;
        final int requestAreaId = venuesId;
        HTTPUtil.post("https://app.sports-portal.example:8443/portal/venue/getVenueByAreaAndPage", map, new HTTPUtil.CallBack() {
            /**
             * 网络请求回调，成功方法
             */
            @Override
            public void onSuccess(Response<String> response) {
                // A stale reply leaves the refresh indicators alone; the newer request's callback
                // stops them.
                if (requestPage != page || requestAreaId != venuesId) {
                    return;
                }
                try {
                    VenueAreaBean venuesBeans = new Gson().fromJson(response.body(), VenueAreaBean.class);
                    if (venuesBeans.getCode() == 1) {
                        // 第一页替换列表，后续页追加
                        if (page == 1) {
                            data.clear();
                        }
                        // A null data list throws here, and the catch still stops both indicators
                        // without touching the rows.
                        for (VenueAreaBean.DataBean equipmentBean : venuesBeans.getData()) {
                            data.add(equipmentBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (venuesBeans.getCode() == -1) {
                    }
                    if (materialRefreshLayout != null) {//结束上下拉刷新
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } catch (Exception e) {
                    if (materialRefreshLayout != null) {//结束上下拉刷新
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    e.printStackTrace();
                }
            }

            /**
             * 网络请求回调，失败方法
             */
            @Override
            public void onError(Response<String> response) {
                // The toast comes before the stale check, so a superseded request that fails still
                // shows it.
                ToastUtil.showToast("server time-out！", 1);
                if (requestPage != page || requestAreaId != venuesId) {
                    return;
                }
                // Undoes the load-more increment: if page 3 fails, page returns to 2 and the next
                // load-more asks for 3 again. Page 1 never drops below 1.
                if (page > 1) {
                    page--;
                }
                if (materialRefreshLayout != null) {//结束上下拉刷新
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself. If the area list has an entry at its index, the tab switches
        // venuesId and reloads from page 1; before the area list arrives, a tap only changes the
        // colours.
        switch (v.getId()) {
            case R.id.tv_1:
                resetTextColor();
                tv_1.setTextColor(getResources().getColor(R.color.colorMain));
                if (venuesBeanData.size() > 0) {
                    venuesId = venuesBeanData.get(0).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
            case R.id.tv_2:
                resetTextColor();
                tv_2.setTextColor(getResources().getColor(R.color.colorMain));
                if (venuesBeanData.size() > 1) {
                    venuesId = venuesBeanData.get(1).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
            case R.id.tv_3:
                resetTextColor();
                tv_3.setTextColor(getResources().getColor(R.color.colorMain));
                if (venuesBeanData.size() > 2) {
                    venuesId = venuesBeanData.get(2).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
            case R.id.tv_4:
                resetTextColor();
                tv_4.setTextColor(getResources().getColor(R.color.colorMain));
                if (venuesBeanData.size() > 3) {
                    venuesId = venuesBeanData.get(3).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
        }
    }
    /**
     * 重置所有条目文本的颜色
     */
    private void resetTextColor() {
        tv_1.setTextColor(getResources().getColor(R.color.colorHint));
        tv_2.setTextColor(getResources().getColor(R.color.colorHint));
        tv_3.setTextColor(getResources().getColor(R.color.colorHint));
        tv_4.setTextColor(getResources().getColor(R.color.colorHint));
    }
}
