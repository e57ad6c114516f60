/*
 * Shows a paged list of events in a pull-to-refresh list and lets the user narrow it by date,
 * category and venue through three checkbox-triggered popups. Each filter choice writes or removes
 * a key in the shared request map dataMaps, resets page to 1 and calls getEventsByCondition, which
 * posts that map and fills gamesDataBeans, the list behind the adapter. init loads the category
 * and venue choices and requests the first page in the same pass. Each popup is rebuilt on every
 * tap and reads those choice lists at that moment. Tapping a row opens a detail screen with that
 * event's fields as extras.
 */
package cn.edu.gartadex.jwtapp.activity.military.framgent;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.MatchDescActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MatchAdapter;
import cn.edu.gartadex.jwtapp.activity.military.adapter.TournamentAdapter;
import cn.edu.gartadex.jwtapp.activity.military.adapter.VenuesSelectAdapter;
import cn.edu.gartadex.jwtapp.activity.military.model.AllEventCategoryAndVenueBean;
import cn.edu.gartadex.jwtapp.activity.military.model.GamesBean;
import cn.edu.gartadex.jwtapp.fragment.BaseFragment;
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

public class GamesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * cb_1 opens the date popup, cb_2 the category popup and cb_3 the venue popup; every popup
     * unchecks all three when it closes.
     */
    private CheckBox cb_1, cb_2, cb_3;
    private ListView listView;

    private MatchAdapter adapter;
    /**
     * Backing list shared with MatchAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<GamesBean.DataBean> gamesDataBeans = new ArrayList<>();
    /**
     * Page number sent as curPage: set to 1 on pull-to-refresh and on every filter change, raised
     * by one on load-more.
     */
    private int page = 1;
    /**
     * Read once in init; only the value "china" selects Chinese text or the server's own message,
     * and any other value gets English text.
     */
    private String nationality;
    /**
     * Holds whichever popup was built last; each checkbox tap replaces it with a new PopupWindow.
     */
    private PopupWindow selectPopupWindow = null;

    /**
     * Venue choices flattened from all areas, with an "All" entry first; filled by
     * getAllEventCategoryAndVenue and read by the venue popup.
     */
    private List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean> venuesBeanList = new ArrayList<>();
    /**
     * Category choices with an "All" entry first; the entry whose flag is true is the current
     * selection.
     */
    private List<AllEventCategoryAndVenueBean.DataBean.CategoryListBean> categoryListBeans = new ArrayList<>();
    /**
     * Request body for getEventsByCondition: curPage is always set, while eventCategoryId,
     * eventVenueId and eventDateTime are present only while that filter is active, so filters
     * survive refresh and paging.
     */
    private Map dataMaps = new HashMap<>();
    private MaterialRefreshLayout materialRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both popup lists and the event list use the id lv, but in different layouts, so each
        // lookup is scoped to its own inflated view.
        View inflate = inflater.inflate(R.layout.fragment_blue, container, false);
        initView(inflate);
        init();

        return inflate;
    }

    private void initView(View v) {


        listView = (ListView) v.findViewById(R.id.lv);

        cb_1 = (CheckBox) v.findViewById(R.id.cb_1);
        cb_2 = (CheckBox) v.findViewById(R.id.cb_2);
        cb_3 = (CheckBox) v.findViewById(R.id.cb_3);
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) v.findViewById(R.id.refresh);
    }

    /**
     * Date chosen in the date popup as year-month-day text; empty or null means no date filter,
     * and the popup then preselects today.
     */
    private String selectData;

    private void init() {
        // Read before the first request so its callbacks can pick the message language.
        nationality = SharedPreferencesUtil.getString(getActivity(), "nationality", "");
        adapter = new MatchAdapter(getContext(), gamesDataBeans);
        listView.setAdapter(adapter);

        // position indexes gamesDataBeans directly, which matches the rows because the adapter is
        // built on that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), MatchDescActivity.class);
            GamesBean.DataBean dataBean = gamesDataBeans.get(position);
            intent.putExtra("categoryUrl", dataBean.getCategoryUrl());
            intent.putExtra("eventCategoryId", dataBean.getEventCategoryId());
            intent.putExtra("eventChineseName", dataBean.getEventChineseName());
            intent.putExtra("eventDateTime", dataBean.getEventDateTime());
            intent.putExtra("eventForeginName", dataBean.getEventForeginName());
            intent.putExtra("eventProgress", dataBean.getEventProgress());
            intent.putExtra("eventVenueId", dataBean.getEventVenueId());
            intent.putExtra("id", dataBean.getId());
            intent.putExtra("venueChineseName", dataBean.getVenueChineseName());
            intent.putExtra("venueForeignName", dataBean.getVenueForeignName());
            intent.putExtra("venueLatitude", dataBean.getVenueLatitude());
            intent.putExtra("venueLongitude", dataBean.getVenueLongitude());
            startActivity(intent);
        });

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh first ends any load-more still in progress, then restarts from page 1
                // with the current filters.
                materialRefreshLayout.finishRefreshLoadMore();
                page=1;
                getEventsByCondition();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more ends any refresh in progress and asks for the next page with the same
                // filters.
                materialRefreshLayout.finishRefresh();
                page=page+1;
                getEventsByCondition();
            }


        });

        //获取全部信息
        getAllEventCategoryAndVenue();
        // Both requests start together and their callbacks arrive independently; the event list
        // does not wait for the category and venue lists.
        getEventsByCondition();
    }

    private void getEventsByCondition() {
        // Each request writes the current page into the shared map, so the last call made decides
        // what curPage holds.
        dataMaps.put("curPage", page);
        // Captured so the callback can compare the page it asked for with page at arrival; for
        // example, a load-more for page 3 that returns after a refresh set page to 1 has
        // requestPage 3 above page 1.
        final int requestPage = page;
        HTTPUtil.post("https://app.eventsapi.example:8443/mycards/event/getEventsByCondition", dataMaps, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // A page past the current one was sent before a refresh or filter change reset
                // page to 1, so it is stale and dropped.
                if (requestPage > page) {
                    return;
                }
                try {
                    GamesBean gamesBean = new Gson().fromJson(response.body(), GamesBean.class);
                    // Code 1 is data, 111 clears the list as having no results, 140 leaves the
                    // list as it is and only informs the user; any other code changes nothing but
                    // still stops the spinners.
                    if (gamesBean.getCode() == 1) {
                        List<GamesBean.DataBean> dataBeansList = gamesBean.getData();
                        // The first page replaces the list and later pages append to it. Each
                        // result is parsed separately, so it is judged by the page that was sent
                        // with its own request.
                        if (requestPage == 1) {
                            gamesDataBeans.clear();
                        }
                        for (GamesBean.DataBean dataBean : dataBeansList) {
                            gamesDataBeans.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (gamesBean.getCode() == 111) {
                        // Clears every loaded row whatever page was requested, so an empty filter
                        // result shows an empty list.
                        gamesDataBeans.clear();
                        adapter.notifyDataSetChanged();
                        if ("china".equals(nationality)) {
                            ToastUtil.showToast(gamesBean.getMessage(), 1);
                        } else {
                            ToastUtil.showToast("No data available for the time being", 1);
                        }
                    } else if (gamesBean.getCode() == 140) {
                        // Code 140 keeps the rows already shown, so a load-more past the last page
                        // leaves the list unchanged.
                        if ("china".equals(nationality)) {
                            ToastUtil.showToast(gamesBean.getMessage(), 1);
                        } else {
                            ToastUtil.showToast("There is no data on the current page", 1);
                        }
                    }
                    // Both spinners are stopped on every outcome, parse failures included, so the
                    // refresh layout never stays busy.
                    if (materialRefreshLayout != null) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } catch (Exception e) {
                    if (materialRefreshLayout != null) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request keeps the rows already shown and only stops the spinners and
                // shows a time-out message.
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                if ("china".equals(nationality)) {
                    ToastUtil.showToast("服务器超时！", 1);
                } else {
                    ToastUtil.showToast("server time-out！", 1);
                }
            }
        });
    }

    private void getAllEventCategoryAndVenue() {
        // Sends an empty body; the response carries both the venues grouped by area and the
        // category list.
        HTTPUtil.post("https://app.eventsapi.example:8443/mycards/eventCategory/getAllEventCategoryAndVenue", new HashMap<>(), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    AllEventCategoryAndVenueBean allEventCategoryAndVenueBean = new Gson().fromJson(response.body(), AllEventCategoryAndVenueBean.class);
                    // Nothing is rebuilt until this succeeds, so popups opened before then find
                    // empty lists and get no adapter.
                    if (allEventCategoryAndVenueBean.getCode() == 1) {
                        List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean> areasAndVenuesBeans = allEventCategoryAndVenueBean.getData().getAreasAndVenues();

                        List<AllEventCategoryAndVenueBean.DataBean.CategoryListBean> categoryListBeanList = allEventCategoryAndVenueBean.getData().getCategoryList();

                        // Synthetic "All" venue placed at index 0 with its flag set; the popup
                        // treats position 0 as "remove the venue filter".
                        AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean venuesBean1 = new AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean();
                        venuesBean1.setVenueChineseName("全部");
                        venuesBean1.setVenueForeignName("All");
                        venuesBean1.setFlag(true);
                        // The lists are cleared before being refilled, so running this method
                        // again does not duplicate entries. On any code other than 1 they are
                        // left as they were.
                        venuesBeanList.clear();
                        categoryListBeans.clear();
                        venuesBeanList.add(venuesBean1);

                        // Venues from every area go into one flat list in response order, so area
                        // grouping is not kept.
                        for (AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean areasAndVenuesBean : areasAndVenuesBeans) {
                            List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean> venuesBeans = areasAndVenuesBean.getVenues();
                            for (AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean venuesBean : venuesBeans) {
                                venuesBeanList.add(venuesBean);
                            }
                        }

                        // Same "All" sentinel for categories, again at index 0 and preselected.
                        AllEventCategoryAndVenueBean.DataBean.CategoryListBean categoryListBean1 = new AllEventCategoryAndVenueBean.DataBean.CategoryListBean();
                        categoryListBean1.setCategoryChineseName("全部");
                        categoryListBean1.setCategoryForeignName("All");
                        categoryListBean1.setFlag(true);
                        categoryListBeans.add(categoryListBean1);
                        for (AllEventCategoryAndVenueBean.DataBean.CategoryListBean categoryListBean : categoryListBeanList) {
                            categoryListBeans.add(categoryListBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Unlike the event request, this message is English whatever the nationality.
                ToastUtil.showToast("server time-out！", 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch builds a fresh popup before showing it, so the date popup picks up the
        // latest selectData and the list popups the latest choice lists.
        switch (view.getId()) {
            case R.id.cb_1:
                initDataPopupWindow();
                AppUtills.showPopwindow(getContext(), selectPopupWindow, view);
                break;
            case R.id.cb_2:
                initPopupWindow(1);
                AppUtills.showPopwindow(getContext(), selectPopupWindow, view);
                break;
            case R.id.cb_3:
                initPopupWindow(2);
                AppUtills.showPopwindow(getContext(), selectPopupWindow, view);
                break;
        }
    }

    /**
     * ret 1 builds the category list and any other value the venue list; both follow the same
     * steps and differ only in the list and the map key they use.
     */
    private void initPopupWindow(int ret) {
        View layout = getLayoutInflater().inflate(R.layout.temp_list_list, null);

        // Full-screen and focusable, so a tap on the dimmed area reaches the layout's click
        // listener below and closes the popup.
        selectPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        ListView listView1 = (ListView) layout.findViewById(R.id.lv);

        if (ret == 1) {
            TournamentAdapter atAdapter = new TournamentAdapter(getActivity(), categoryListBeans);
            // With no choices loaded yet, the list gets no adapter and the popup opens empty.
            if (categoryListBeans != null && categoryListBeans.size() > 0) {
                listView1.setAdapter(atAdapter);
                listView1.setOnItemClickListener((parent, view, position, id) -> {

                    // Clearing every flag before setting the tapped one keeps exactly one entry
                    // marked as selected.
                    for (int i = 0; i < categoryListBeans.size(); i++) {
                        categoryListBeans.get(i).setFlag(false);
                    }
                    categoryListBeans.get(position).setFlag(true);
                    atAdapter.notifyDataSetChanged();
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    selectPopupWindow.dismiss();
                    // A new category changes the result set, so paging restarts at 1 and the first
                    // page replaces the list.
                    page = 1;
                    // Position 0 is the "All" entry, which removes the key so the server applies
                    // no category filter; any other position sends that entry's id.
                    if (position != 0) {
                        dataMaps.put("eventCategoryId", categoryListBeans.get(position).getId());
                    } else {
                        if (dataMaps.get("eventCategoryId") != null) {
                            dataMaps.remove("eventCategoryId");
                        }
                    }
                    getEventsByCondition();
                });
            }
        } else {
            VenuesSelectAdapter atAdapter = new VenuesSelectAdapter(getActivity(), venuesBeanList);
            // Same steps as the category branch, writing eventVenueId instead.
            if (venuesBeanList != null && venuesBeanList.size() > 0) {
                listView1.setAdapter(atAdapter);
                listView1.setOnItemClickListener((parent, view, position, id) -> {

                    for (int i = 0; i < venuesBeanList.size(); i++) {
                        venuesBeanList.get(i).setFlag(false);
                    }
                    venuesBeanList.get(position).setFlag(true);
                    atAdapter.notifyDataSetChanged();
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    selectPopupWindow.dismiss();
                    page = 1;
                    if (position != 0) {
                        dataMaps.put("eventVenueId", venuesBeanList.get(position).getId());
                    } else {
                        if (dataMaps.get("eventVenueId") != null) {
                            dataMaps.remove("eventVenueId");
                        }
                    }
                    getEventsByCondition();
                });
            }
        }

        // Tapping the backdrop outside the list closes the popup without changing any filter.
        layout.setOnClickListener(view -> selectPopupWindow.dismiss());

        selectPopupWindow.setOnDismissListener(() -> {
            cb_1.setChecked(false);
            cb_2.setChecked(false);
            cb_3.setChecked(false);
        });

        // Replaces the empty BitmapDrawable set above, so this colour is the popup's background.
        selectPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bantoiming_chx));

    }


    /**
     * Builds a month wheel and a day wheel, preset from selectData or today, whose Ok button sets
     * the date filter and whose Reset button removes it.
     */
    private void initDataPopupWindow() {
        View layout = getLayoutInflater().inflate(R.layout.pop_data_time, null);

        selectPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        WheelView day = (WheelView) layout.findViewById(R.id.options1);
        TextView finshView = (TextView) layout.findViewById(R.id.tv_finish);
        TextView cancelView = (TextView) layout.findViewById(R.id.tv_cancel);

        WheelView mont = (WheelView) layout.findViewById(R.id.options2);

        // Month texts taken from AppUtills.getmod in order; wheel position i maps back to
        // getmod().get(i) when a month is read.
        List mList = new ArrayList<>();
        for (int i = 0; i < AppUtills.getmod().size(); i++) {
            mList.add(AppUtills.getmod().get(i).getMonth());
        }

        if ("china".equals(nationality)) {
            finshView.setText("确定");
            cancelView.setText("重置");
        } else {
            finshView.setText("Ok");
            cancelView.setText("Reset");
        }

        // Preselect the chosen date, or today when none is chosen yet
        String date = selectData;
        if (TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(new Date());
        }

        // The day count always comes from getMonthOfDay with the year 2019, whatever year date
        // holds.
        day.setTextSize(16);
        mont.setTextSize(16);

        // The day wheel starts with the days of the month in date. Choosing a month below
        // rebuilds it for that month.
        day.setAdapter(new ArrayWheelAdapter(AppUtills.getMonthOfDay(2019, Integer.parseInt(date.split("-")[1]))));

        day.setOnItemSelectedListener(index -> {
        });


        mont.setAdapter(new ArrayWheelAdapter(mList));
        mont.setOnItemSelectedListener(index -> {
            // The chosen month entry's getMonth text is parsed as an int, so it must be numeric or
            // parseInt throws inside this listener.
            int month = Integer.parseInt(AppUtills.getmod().get(index).getMonth());
            day.setAdapter(new ArrayWheelAdapter(AppUtills.getMonthOfDay(2019, month)));
        });

        // Positions are the day and month numbers minus one; for example 2019-03-15 sets day index
        // 14 and month index 2, which matches only if getmod lists months in calendar order from
        // the first.
        String[] split = date.split("-");
        if (split.length > 0) {
            day.setCurrentItem(Integer.parseInt(split[2]) - 1);
            mont.setCurrentItem(Integer.parseInt(split[1]) - 1);
        }


        // Closing by the backdrop keeps the previous date filter and request untouched.
        layout.setOnClickListener(view -> selectPopupWindow.dismiss());

        selectPopupWindow.setOnDismissListener(() -> {
            cb_1.setChecked(false);
            cb_2.setChecked(false);
            cb_3.setChecked(false);
        });

        finshView.setOnClickListener(v -> {

            int currentItem = day.getCurrentItem();
            String s = day.getAdapter().getItem(day.getCurrentItem()).toString();
            // Built from the month text and the shown day item; for month text 3 and day 15 it
            // gives 2019-3-15, which later splits back into indexes 2 and 14.
            selectData = "2019-" + AppUtills.getmod().get(mont.getCurrentItem()).getMonth() + "-" + s;
            // Date filter goes into the shared map, so it stays on for later refreshes and pages
            // until Reset.
            dataMaps.put("eventDateTime", selectData);
            page = 1;
            selectPopupWindow.dismiss();
            getEventsByCondition();
        });

        // Reset empties selectData, so the next opening preselects today, and drops the date key
        // before reloading from page 1.
        cancelView.setOnClickListener(v -> {
            selectData = "";
            dataMaps.remove("eventDateTime");
            page = 1;
            selectPopupWindow.dismiss();
            getEventsByCondition();
        });

        // Replaces the empty BitmapDrawable set earlier, as in the list popups.
        selectPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bantoiming_chx));
    }

}
