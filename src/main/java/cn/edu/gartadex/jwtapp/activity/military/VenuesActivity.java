/*
 * Lists venues under up to four area tabs and loads each area's venues from the server one page at
 * a time. On start it fetches all areas, puts the first four area names on the tab labels, selects
 * the first area and asks for page 1 of its venues. Tapping a tab sets page back to 1 and reloads
 * for that area; pull-to-refresh reloads page 1, and load-more raises page before it sends the
 * request. The shared fields page and venuesId describe the current request, and a response is
 * dropped unless both still match what was sent. Tapping a venue opens the detail screen, passing
 * that venue's fields as intent extras.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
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

/** 场馆介绍Activity */
public class VenuesActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private ListView listView;
    private TextView tv_1,tv_2,tv_3,tv_4,tv_title;
    private VenuesAdapter adapter;
    /**
     * Venues on screen. This same list object is handed to the adapter, so new pages are cleared
     * and appended in place and then shown with notifyDataSetChanged.
     */
    private List<VenueAreaBean.DataBean> data = new ArrayList<>();
    /**
     * Areas from the server, where index i belongs to tab i+1. It stays empty until getAllVenues
     * succeeds, which is why onClick checks its size before indexing.
     */
    private List<VenuesBean.DataBean> venuesBeanData = new ArrayList<>();
    /**
     * venuesId is the selected area and page is the 1-based page of its venues. Both are read when
     * a request is built and checked again when its response arrives.
     */
    private int venuesId,page=1;
    private MaterialRefreshLayout materialRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_green);
        initView();
        init();
        initDate();
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        listView = findViewById(R.id.lv);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);

        rl_back.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);

        findViewById(R.id.view_t).setVisibility(View.GONE);

        tv_title = findViewById(R.id.tv_title);
        materialRefreshLayout = findViewById(R.id.refresh);
    }

    private void init(){
        tv_title.setText("场馆介绍");

        // Fixed labels shown until the area names arrive; getAllVenues overwrites them.
        tv_1.setText("后湖");
        tv_2.setText("沌口");
        tv_3.setText("光谷");
        tv_4.setText("黄家湖");
        // 适配器
        adapter = new VenuesAdapter(this,data);
        listView.setAdapter(adapter);
        // 刷新
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Ends any load-more still running before starting over from page 1, so only one
                // indicator stays active.
                materialRefreshLayout.finishRefreshLoadMore();
                page = 1;
                getVenueByAreaAndPage();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
                // page is raised before the request; the failure paths in getVenueByAreaAndPage
                // step it back.
                page++;
                getVenueByAreaAndPage();
            }
        });

    }

    private void initDate(){
        getAllVenues();

        // 设置点击监听
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The clicked position indexes data directly, so data must stay in the order the
            // adapter shows.
            VenueAreaBean.DataBean dataBean = data.get(i);

            // 跳转到详情页面
            startActivity(new Intent(this,VenuesDescActivity.class)
                    .putExtra("id",dataBean.getId())
                    .putExtra("venueAreaId",dataBean.getVenueAreaId())
                    .putExtra("venueBigIconUrl",dataBean.getVenueBigIconUrl())
                    .putExtra("venueChineseName",dataBean.getVenueChineseName())
                    .putExtra("venueChineseSports",dataBean.getVenueChineseSports())
                    .putExtra("venueForeignName",dataBean.getVenueForeignName())
                    .putExtra("venueForeignSports",dataBean.getVenueForeignSports())
                    .putExtra("venueGuideMapUrl",dataBean.getVenueGuideMapUrl())
                    .putExtra("venueLatitude",dataBean.getVenueLatitude())
                    .putExtra("venueLongitude",dataBean.getVenueLongitude())
                    .putExtra("venuePlanImageUrl",dataBean.getVenuePlanImageUrl())
                    .putExtra("venueRad",dataBean.getVenueRad())
                    .putExtra("venueSmallIconUrl",dataBean.getVenuePlanImageUrl()));

        });

    }

    // 场馆区域
    private void getAllVenues(){
        HTTPUtil.post("https://app.example:8443/api/venueArea/allVenueAreas", new HashMap<>(), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {

                    // A malformed body makes Gson or the code below throw; the catch only logs it,
                    // so the tabs keep their fixed labels and no venues load.
                    VenuesBean venuesBean =
                            new Gson().fromJson(response.body(), VenuesBean.class);

                    if (venuesBean.getCode() == 1){
                        venuesBeanData = venuesBean.getData();

                        // Only the first four areas get a label; any beyond that are ignored. With
                        // fewer areas the other tabs keep their fixed text, and tapping them loads
                        // nothing.
                        for (int i = 0; i <venuesBeanData.size() ; i++) {
                            if (i == 0)
                                tv_1.setText(venuesBeanData.get(i).getAreaChineseName());
                            else if (i == 1)
                                tv_2.setText(venuesBeanData.get(i).getAreaChineseName());
                            else if (i == 2)
                                tv_3.setText(venuesBeanData.get(i).getAreaChineseName());
                            else if (i == 3)
                                tv_4.setText(venuesBeanData.get(i).getAreaChineseName());
                        }

                        // The first area is selected by default. If the server returns an empty
                        // list, get(0) throws, the catch logs it and no venues are requested.
                        venuesId = venuesBeanData.get(0).getId();
                        getVenueByAreaAndPage();

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("服务器超时！",1);
            }
        });

    }

    // 场馆信息
    private void getVenueByAreaAndPage() {
        // Snapshot of the page and area at send time. Example: on area A, page 2 is requested; the
        // user then taps tab B, so page=1 and venuesId=B. When A's page 2 reply arrives,
        // requestPage 2 differs from page 1, so the callbacks ignore it.
        final int requestPage = page;
        final int requestArea = venuesId;

        HashMap<String,Object> params = new HashMap<>();
        params.put("curPage",page);
        params.put("areaId",venuesId);

        HTTPUtil.post("https://app.example:8443/api/venue/getVenueByAreaAndPage", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // A stale reply also leaves the refresh indicators alone, since the newer request
                // will end them.
                if (requestPage != page || requestArea != venuesId) return;
                try {
                    VenueAreaBean venueAreaBean =
                            new Gson().fromJson(response.body(), VenueAreaBean.class);

                    if (venueAreaBean.getCode() == 1) {
                        List<VenueAreaBean.DataBean> results = venueAreaBean.getData();

                        // Page 1 replaces the list and later pages are appended. Example: with
                        // pages 1 to 3 loaded, a refresh leaves only the new page 1 results.
                        if(page == 1) data.clear();
                        for (VenueAreaBean.DataBean itemBean : results) {
                            data.add(itemBean);
                        }
                        adapter.notifyDataSetChanged();
                    }else if (venueAreaBean.getCode() == 111){
                        ToastUtil.showToast(venueAreaBean.getMessage(), 1);
                    } else if (venueAreaBean.getCode() == 140) {
                        ToastUtil.showToast(venueAreaBean.getMessage(), 1);
                    }

                    if (materialRefreshLayout != null){
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } catch (Exception e) {
                    // After a parse failure on a later page, page is stepped back so the next
                    // load-more asks for the same page again.
                    if (page > 1) page--;
                    if (materialRefreshLayout != null){
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // page is stepped back only when this reply is still the current request, so it
                // cannot undo a page change made by a newer tab tap or refresh.
                if (requestPage == page && requestArea == venuesId && page > 1) page--;
                if (materialRefreshLayout != null){
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                ToastUtil.showToast("服务器超时！",1);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each tab highlights itself even when no area exists at its index, but it only reloads
        // when venuesBeanData has an entry there.
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_1:
                resetTextColor();
                tv_1.setTextColor(getResources().getColor(R.color.colorMain));
                if(venuesBeanData.size()>0){
                    venuesId = venuesBeanData.get(0).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }

                break;
            case R.id.tv_2:
                resetTextColor();
                tv_2.setTextColor(getResources().getColor(R.color.colorMain));
                if(venuesBeanData.size()>1) {
                    venuesId = venuesBeanData.get(1).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
            case R.id.tv_3:
                resetTextColor();
                tv_3.setTextColor(getResources().getColor(R.color.colorMain));
                if(venuesBeanData.size()>2) {
                    venuesId = venuesBeanData.get(2).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
            case R.id.tv_4:
                resetTextColor();
                tv_4.setTextColor(getResources().getColor(R.color.colorMain));
                if(venuesBeanData.size()>3) {
                    venuesId = venuesBeanData.get(3).getId();
                    page = 1;
                    getVenueByAreaAndPage();
                }
                break;
        }
    }

    /**
     * Greys out all four tabs so that only the tapped one is highlighted afterwards.
     */
    private void resetTextColor(){
        tv_1.setTextColor(getResources().getColor(R.color.colorHint));
        tv_2.setTextColor(getResources().getColor(R.color.colorHint));
        tv_3.setTextColor(getResources().getColor(R.color.colorHint));
        tv_4.setTextColor(getResources().getColor(R.color.colorHint));
    }
}
