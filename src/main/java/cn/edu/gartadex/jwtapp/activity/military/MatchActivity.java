/*
 * Shows a paged list of events fetched from a server, filtered by date, event category and venue
 * through three checkbox buttons that open popups. onCreate binds the views and wires the
 * listeners. It then builds the query map dataMaps from the launching Intent and requests page 1.
 * Every later request reuses dataMaps, so each filter popup edits only its own key, resets page to
 * 1 and requests again. A second request loads the category and venue choices that fill the two
 * list popups, each headed by an "ALL" entry. Pull-to-refresh reloads page 1 and load-more asks
 * for the next page, while tapping an event opens MatchDescActivity with that event's fields as
 * extras.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MatchAdapter;
import cn.edu.gartadex.jwtapp.activity.military.adapter.TournamentAdapter;
import cn.edu.gartadex.jwtapp.activity.military.adapter.VenuesSelectAdapter;
import cn.edu.gartadex.jwtapp.activity.military.model.AllEventCategoryAndVenueBean;
import cn.edu.gartadex.jwtapp.activity.military.model.GamesBean;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事安排或今日赛事
 */
public class MatchActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ListView listView;
    /**
     * Backing list handed to MatchAdapter in init. It is only cleared and added to, never
     * reassigned, so the adapter keeps reading this same list and notifyDataSetChanged is enough
     * to show each change.
     */
    private List<GamesBean.DataBean> gamesDataBeans = new ArrayList<>();
    private MatchAdapter adapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Page number sent as curPage. Refresh and every filter change set it to 1 and load-more adds
     * 1. An error or a code 140 reply steps it back by one, but only while it is above 1.
     */
    private int page = 1;
    private TextView tv_title;
    /**
     * Set from shared preferences in init and read by the request callbacks. "china" selects
     * Chinese text for toasts and popup buttons; any other value, including the empty default,
     * selects English.
     */
    private String nationality;
    /**
     * Row holding the filter buttons. It is hidden when the screen is opened from a venue detail,
     * where the venue is fixed by the Intent.
     */
    private LinearLayout ln_1;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    /**
     * Date last confirmed in the date popup, built as "2019-" plus month plus day. Reset sets it
     * to empty, and while it is empty the date popup opens on today's date.
     */
    private String selectData;
    /**
     * popwindow
     */
    private PopupWindow selectPopupWindow = null;


    /**
     * 所有场馆集合
     */
    private List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean> venuesBeanList = new ArrayList<>();
    /**
     * 所有赛事集合
     */
    private List<AllEventCategoryAndVenueBean.DataBean.CategoryListBean> categoryListBeans = new ArrayList<>();
    /**
     * 赛事接口所需条件
     */
    private Map dataMaps = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_blue);
        // The order matters. initView binds the views that init and initData use, and init creates
        // the adapter and sets nationality before initData sends the first request whose reply
        // touches them.
        initView();
        init();
        initData();
    }

    /**
     * Builds the starting query from the launching Intent before the first request. Type "1"
     * limits results to today's date, and where "venuesdesc" fixes the venue to the venueAreaId
     * extra, which is 0 if absent.
     */
    private void initData() {
        // This local nationality only picks the labels set here. The field of the same name,
        // filled in init, is what the request callbacks read.
        String nationality="";
        nationality=SharedPreferencesUtil.getString(this,"nationality","");
        if("1".equals(getIntent().getStringExtra("type"))){//今日赛程
            // Today's date, formatted yyyy-MM-dd, becomes eventDateTime. The date button is then
            // hidden, so this filter cannot be changed from the row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(new Date());
            dataMaps.put("eventDateTime", time);
            if("china".equals(nationality)){
                tv_title.setText("今日赛事");
                cb_1.setText("日期");
                cb_2.setText("赛事");
                cb_3.setText("场馆");
            }else{
                tv_title.setText("Today's Event");
                cb_1.setText("Date");
                cb_2.setText("Event");
                cb_3.setText("Venue");
            }
            cb_1.setVisibility(View.GONE);
        }else{
            if("china".equals(nationality)){
                tv_title.setText("赛事安排");
                cb_1.setText("日期");
                cb_2.setText("赛事");
                cb_3.setText("场馆");
            }else{
                tv_title.setText("Event Arrangement");
                cb_1.setText("Date");
                cb_2.setText("Event");
                cb_3.setText("Venue");
            }
        }
        // Sent without waiting for its reply. Its lists fill in later, and the category and venue
        // popups stay empty until it succeeds.
        getAllEventCategoryAndVenue();

        if("venuesdesc".equals(getIntent().getStringExtra("where"))){//场馆详情进入的，隐藏日期选择和场馆选择,参数用场馆id
            ln_1.setVisibility(View.GONE);
            // The value goes under the same eventVenueId key that the venue popup writes. Hiding
            // ln_1 above removes the venue button, so that popup cannot replace or drop this
            // value.
            dataMaps.put("eventVenueId", getIntent().getIntExtra("venueAreaId", 0));
        }
        getEventsByCondition();
    }

    /**
     * 根据条件获取列表
     */
    private void getEventsByCondition() {
        // curPage is written into the shared map on every call, so each request carries whatever
        // page holds at that moment, together with all filters set so far.
        dataMaps.put("curPage", page);
        // Captures the page this request asked for, so the callback can judge its reply even if
        // page has changed before the reply arrives.
        final int requestPage = page;
        HTTPUtil.post("https://api.example:8443/app/event/getEventsByCondition", dataMaps, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // A page past the current one was sent before a refresh or filter change reset
                // page to 1, so it is stale and dropped.
                if (requestPage > page)
                    return;
                // A parse failure or a missing field throws into the catch. The catch only stops
                // the spinners and leaves the list as it was.
                try {
                    GamesBean userInfoBean = new Gson().fromJson(response.body(), GamesBean.class);
                    // Code 1 carries a page of events, 111 means nothing matched and 140 means the
                    // requested page is past the end. Any other code changes nothing but the
                    // spinners.
                    if (userInfoBean.getCode() == 1) {
                        List<GamesBean.DataBean> dataBeanList = userInfoBean.getData();
                        // Page 1 replaces the list; any later page is appended to it. Each result
                        // is judged by the page sent with its own request.
                        if (requestPage == 1)
                            gamesDataBeans.clear();
                        for (GamesBean.DataBean dataBean : dataBeanList) {
                            gamesDataBeans.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (userInfoBean.getCode() == 111) {
                        // When nothing matches, the list is emptied even if it held earlier
                        // results. A filter that is too narrow therefore shows a blank list rather
                        // than rows from the old filter.
                        gamesDataBeans.clear();
                        adapter.notifyDataSetChanged();
                        if("china".equals(nationality)){
                            ToastUtil.showToast(userInfoBean.getMessage(), 1);
                        }else{
                            ToastUtil.showToast("No data available for the time being", 1);
                        }
                    } else if (userInfoBean.getCode() == 140) {
                        // Stepping back means the next load-more asks for the same page again. For
                        // example, if pages 1 to 3 have loaded and page 4 returns 140, page goes
                        // from 4 to 3 and the next pull-up requests 4 once more.
                        if (page > 1)
                            page = page - 1;
                        if("china".equals(nationality)){
                            ToastUtil.showToast(userInfoBean.getMessage(), 1);
                        }else{
                            ToastUtil.showToast("There is no data on the current page", 1);
                        }
                    }
                    // Both spinners are stopped on every path, because nothing records whether
                    // this reply answers a refresh or a load-more.
                    if (materialRefreshLayout != null) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } catch (Exception ex) {
                    if (materialRefreshLayout != null) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed page is given back the same way as for code 140, so the next load-more
                // asks for it again. Page never drops below 1.
                if (page > 1)
                    page = page - 1;
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                if("china".equals(nationality)){
                    ToastUtil.showToast("服务器超时！", 1);
                }else{
                    ToastUtil.showToast("server time-out！", 1);
                }
            }
        });
    }

    /**
     * 获取所有赛事和场馆接口
     */
    private void getAllEventCategoryAndVenue() {
        // Sends an empty condition map. The reply holds venues grouped by area, plus the list of
        // event categories.
        HTTPUtil.post("https://api.example:8443/app/eventCategory/getAllEventCategoryAndVenue", new HashMap(), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    AllEventCategoryAndVenueBean userInfoBean = new Gson().fromJson(response.body(), AllEventCategoryAndVenueBean.class);
                    if (userInfoBean.getCode() == 1) {
                        List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean> areasAndVenuesBeans =
                                userInfoBean.getData().getAreasAndVenues();
                        List<AllEventCategoryAndVenueBean.DataBean.CategoryListBean> categoryListBeans =
                                userInfoBean.getData().getCategoryList();

                        // A made-up "ALL" venue with no id goes first and starts selected. Picking
                        // index 0 in the popup then removes the venue filter instead of sending an
                        // id.
                        AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean venuesBean =
                                new AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean();
                        venuesBean.setVenueChineseName("全部");
                        venuesBean.setVenueForeignName("ALL");
                        venuesBean.setFlag(true);
                        // The lists are appended to without being cleared. In the shown code this
                        // method runs once, from initData.
                        venuesBeanList.add(venuesBean);
                        // Venues from every area are flattened into one list in server order, so
                        // popup positions 1 to n map straight onto them after the ALL entry.
                        for (AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean bean : areasAndVenuesBeans) {
                            List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean> venuesBeans = bean.getVenues();
                            for (AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean b : venuesBeans) {
                                venuesBeanList.add(b);
                            }
                        }

                        // Categories are built the same way as venues: an "ALL" entry at index 0
                        // that starts selected, followed by every category from the reply.
                        AllEventCategoryAndVenueBean.DataBean.CategoryListBean categoryListBean = new AllEventCategoryAndVenueBean.DataBean.CategoryListBean();
                        categoryListBean.setCategoryChineseName("全部");
                        categoryListBean.setCategoryForeignName("ALL");
                        categoryListBean.setFlag(true);
                        // The local categoryListBeans hides the field of the same name, so
                        // MatchActivity.this is needed to reach the field. The loop below copies
                        // the server list into the field after the ALL entry.
                        MatchActivity.this.categoryListBeans.add(categoryListBean);
                        for (AllEventCategoryAndVenueBean.DataBean.CategoryListBean listBean : categoryListBeans) {
                            MatchActivity.this.categoryListBeans.add(listBean);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                if("china".equals(nationality)){
                    ToastUtil.showToast("服务器超时！", 1);
                }else{
                    ToastUtil.showToast("server time-out！", 1);
                }
            }
        });
    }


    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        listView = (ListView) findViewById(R.id.lv);
        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        cb_2 = (CheckBox) findViewById(R.id.cb_2);
        cb_3 = (CheckBox) findViewById(R.id.cb_3);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.view_t).setVisibility(View.GONE);
        ln_1 = (LinearLayout) findViewById(R.id.ln_1);
    }

    /**
     * Copies nationality into the field that the callbacks read and wires every listener. It must
     * run before any request is sent.
     */
    private void init() {
        nationality=SharedPreferencesUtil.getString(this,"nationality","");
        rl_back.setVisibility(View.VISIBLE);
        rl_back.setOnClickListener(this);
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);

        adapter = new MatchAdapter(this, gamesDataBeans);
        listView.setAdapter(adapter);
        // Position indexes gamesDataBeans directly, which matches the rows because the adapter
        // wraps that same list. The extra keys, spelling included, are the ones MatchDescActivity
        // reads back.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(MatchActivity.this, MatchDescActivity.class);
            GamesBean.DataBean bean = gamesDataBeans.get(position);
            intent.putExtra("categoryUrl", bean.getCategoryUrl());
            intent.putExtra("eventCategoryId", bean.getEventCategoryId());
            intent.putExtra("eventChineseName", bean.getEventChineseName());
            intent.putExtra("eventDateTime", bean.getEventDateTime());
            intent.putExtra("eventForeginName", bean.getEventForeginName());
            intent.putExtra("eventProgress", bean.getEventProgress());
            intent.putExtra("eventVenueId", bean.getEventVenueId());
            intent.putExtra("id", bean.getId());
            intent.putExtra("venueChineseName", bean.getVenueChineseName());
            intent.putExtra("venueForeignName", bean.getVenueForeignName());

            intent.putExtra("venueLatitude",bean.getVenueLatitude());
            intent.putExtra("venueLongitude",bean.getVenueLongitude());

            startActivity(intent);
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling down stops any load-more spinner and restarts from page 1. The page 1
                // reply replaces the whole list.
                materialRefreshLayout.finishRefreshLoadMore();
                page = 1;
                getEventsByCondition();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more stops any refresh spinner and asks for page plus 1. That reply is
                // appended to the list.
                materialRefreshLayout.finishRefresh();
                page = page + 1;
                getEventsByCondition();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each filter tap builds a fresh popup into selectPopupWindow before showing it, so the
        // popup reflects the current lists and the current selection.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_1:
                initDataPopupWindow();
                AppUtills.showPopwindow(MatchActivity.this, selectPopupWindow, v);
                break;
            case R.id.cb_2:
                initPopupWindow(1);
                AppUtills.showPopwindow(MatchActivity.this, selectPopupWindow, v);
                break;
            case R.id.cb_3:
                initPopupWindow(2);
                AppUtills.showPopwindow(MatchActivity.this, selectPopupWindow, v);
                break;
        }
    }

    //选择赛事和场馆弹窗
    private void initPopupWindow(int type) {
        // Type 1 builds the category list and any other value builds the venue list. Both branches
        // work the same way, each over its own list and its own dataMaps key.
        View popupView = getLayoutInflater().inflate(R.layout.temp_list_list, null);
        // A width and height of -1 is MATCH_PARENT, so the popup covers the whole screen. The last
        // argument makes it focusable.
        selectPopupWindow = new PopupWindow(popupView, -1, -1, true);
        selectPopupWindow.setOutsideTouchable(true);    //设置点击其他地方消失
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView tv1 = (ListView) popupView.findViewById(R.id.lv);   //获取ListView列表
        if(type==1){
            TournamentAdapter adapter = new TournamentAdapter(MatchActivity.this, categoryListBeans);  //创建一个适配器
            // If the choices have not loaded yet, no adapter or click listener is set and the
            // popup shows an empty list.
            if (categoryListBeans != null && categoryListBeans.size() > 0) {
                tv1.setAdapter(adapter);
                tv1.setOnItemClickListener((parent, view, position, id) -> {
                    // Clearing every flag and then setting the tapped one leaves exactly one entry
                    // marked. The flags live on the shared beans, so the mark is still there the
                    // next time a popup is built.
                    for (int i = 0; i < categoryListBeans.size(); i++) {
                        categoryListBeans.get(i).setFlag(false);
                    }
                    categoryListBeans.get(position).setFlag(true);
                    adapter.notifyDataSetChanged();
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    selectPopupWindow.dismiss();
                    // A new filter always restarts at page 1, so its reply replaces the list
                    // rather than being appended.
                    page=1;
                    // Index 0 is the ALL entry added in getAllEventCategoryAndVenue. It removes
                    // the key, so the server applies no category filter.
                    if(position!=0){
                        dataMaps.put("eventCategoryId",categoryListBeans.get(position).getId());
                    }else{
                        if(dataMaps.get("eventCategoryId")!=null){
                            dataMaps.remove("eventCategoryId");
                        }
                    }
                    getEventsByCondition();
                });
            }
        }else{
            VenuesSelectAdapter adapter = new VenuesSelectAdapter(MatchActivity.this, venuesBeanList);  //创建一个适配器
            if (venuesBeanList != null && venuesBeanList.size() > 0) {
                tv1.setAdapter(adapter);
                tv1.setOnItemClickListener((parent, view, position, id) -> {
                    for (int i = 0; i < venuesBeanList.size(); i++) {
                        venuesBeanList.get(i).setFlag(false);
                    }
                    venuesBeanList.get(position).setFlag(true);
                    adapter.notifyDataSetChanged();
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    selectPopupWindow.dismiss();
                    page=1;
                    // As with categories, index 0 removes eventVenueId and any other choice
                    // overwrites it.
                    if(position!=0){
                        dataMaps.put("eventVenueId",venuesBeanList.get(position).getId());
                    }else{
                        if(dataMaps.get("eventVenueId")!=null){
                            dataMaps.remove("eventVenueId");
                        }
                    }
                    getEventsByCondition();
                });
            }
        }
        // A tap on the inflated root, outside the list, closes the popup.
        popupView.setOnClickListener(v -> selectPopupWindow.dismiss());
        // However the popup closes, all three buttons are unchecked, so none stays shown as
        // active.
        selectPopupWindow.setOnDismissListener(() -> {
            cb_1.setChecked(false);
            cb_2.setChecked(false);
            cb_3.setChecked(false);
        });
        selectPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bantoiming_chx));
    }
    //选择时间弹窗
    private void initDataPopupWindow() {
        // Builds the date popup: wv_opt2 picks a month and wv_opt1 a day of that month. OK or
        // Reset then rewrites eventDateTime and reloads page 1.
        View popupView = getLayoutInflater().inflate(R.layout.pop_data_time, null);
        selectPopupWindow = new PopupWindow(popupView, -1, -1, true);
        selectPopupWindow.setOutsideTouchable(true);    //设置点击其他地方消失
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WheelView wv_opt1 = popupView.findViewById(R.id.options1);
        TextView tv_finish = popupView.findViewById(R.id.tv_finish);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        WheelView wv_opt2 = popupView.findViewById(R.id.options2);
        List<String> stringList = new ArrayList<>();
        // The month wheel shows getMonth() of each AppUtills.getmod() entry, in that list's order.
        for (int i = 0; i < AppUtills.getmod().size(); i++) {
            stringList.add(AppUtills.getmod().get(i).getMonth());
        }
        if("china".equals(nationality)){
            tv_finish.setText("确定");
            tv_cancel.setText("重置");
        }else{
            tv_finish.setText("Ok");
            tv_cancel.setText("Reset");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dataTiem = selectData;
        // With no earlier choice the wheels open on today's date; otherwise they open on
        // selectData.
        if(TextUtils.isEmpty(dataTiem)){
            dataTiem = simpleDateFormat.format(new Date());
        }
        wv_opt1.setTextSize(16);
        wv_opt2.setTextSize(16);
        // The day wheel starts with the days of the month in dataTiem. It is rebuilt whenever the
        // month wheel changes.
        wv_opt1.setAdapter(new ArrayWheelAdapter(AppUtills.getMonthOfDay(2019, Integer.parseInt(dataTiem.split("-")[1]))));// 设置"日"的显示数据
        wv_opt1.setOnItemSelectedListener(index1 -> {

        });
        wv_opt2.setAdapter(new ArrayWheelAdapter(stringList));// 设置"月"的显示数据
        // getMonth() must parse as an int month number here, or parseInt throws.
        wv_opt2.setOnItemSelectedListener(
                index -> wv_opt1.setAdapter(new ArrayWheelAdapter(AppUtills.getMonthOfDay(2019, Integer.parseInt(AppUtills.getmod().get(index).getMonth())))));// 切换月份时更新"日"的显示数据
        // For a month part of 03 and a day part of 07, the day wheel selects index 6 and the month
        // wheel index 2. The month wheel's order must therefore follow getmod(), with one entry
        // per month starting from 1.
        String[] str = dataTiem.split("-");
        if(str.length>0){
            wv_opt1.setCurrentItem(Integer.parseInt(str[2])-1);
            wv_opt2.setCurrentItem(Integer.parseInt(str[1])-1);
        }
        popupView.setOnClickListener(v -> selectPopupWindow.dismiss());
        selectPopupWindow.setOnDismissListener(() -> {
            cb_1.setChecked(false);
            cb_2.setChecked(false);
            cb_3.setChecked(false);
        });
        // OK builds the date from both wheels' current items, stores it in selectData and in
        // eventDateTime, then reloads page 1.
        tv_finish.setOnClickListener(v -> {
            int index = wv_opt1.getCurrentItem();
            // The year is always 2019. The month is the selected getMonth() and the day is the day
            // wheel's label text, so any padding comes from those sources.
            selectData = "2019-"+AppUtills.getmod().get(wv_opt2.getCurrentItem()).getMonth()+"-"+wv_opt1.getAdapter().getItem(wv_opt1.getCurrentItem()).toString();
            dataMaps.put("eventDateTime",selectData);
            page=1;
            selectPopupWindow.dismiss();
            getEventsByCondition();
        });
        // Reset removes the date key, so the query carries no date filter at all. This includes
        // the today filter that initData added for type "1".
        tv_cancel.setOnClickListener(v -> {
            selectData = "";
            dataMaps.remove("eventDateTime");
            page=1;
            selectPopupWindow.dismiss();
            getEventsByCondition();
        });
        selectPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bantoiming_chx));
    }




}
