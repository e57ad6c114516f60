/*
 * Shows public-transit routes from the user's current position to a venue whose coordinates arrive
 * as intent extras. One route is drawn on an AMap map and up to ten are listed below it. onCreate
 * wires the views and adapter, then initLocation creates the map and observes LocationLiveData.
 * Each successful fix stores the user's coordinates and calls searchBusRouteSearched, whose
 * asynchronous result arrives in onBusRouteSearched. That callback draws the first path and
 * rebuilds mlist for the adapter, and changeRoutes can later redraw another path from the stored
 * routeResult. The lifecycle overrides at the end forward each stage to the MapView.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.BusNavigationAdapter;
import cn.edu.gartadex.jwtapp.bean.BaseEntity;
import cn.edu.gartadex.jwtapp.livedata.LocationLiveData;
import cn.edu.gartadex.jwtapp.overlay.BusRouteOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BusNavigationActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    private RelativeLayout rl_back;
    private MapView mapView;
    private TextView tv_driving;                          //点击跳转到自驾导航
    private RecyclerView recyclerView;                    //导航展示
    private BusRouteOverlay busRouteOverlay;              //公交导航overlay
    private BusNavigationAdapter adapter;
    private MyLocationStyle myLocationStyle;              //自定义小蓝点样式
    private BusRouteResult routeResult;                   //路径规划结果
    /**
     * Backs the adapter. Each BaseEntity is one bus path: a summary title plus three per-step
     * lists.
     */
    private List<BaseEntity> mlist = new ArrayList<>();           //recylerView需要的数据
    private LocationLiveData locationLiveData;
    private AMap agMap = null;                            //地图对象
    /**
     * These stay 0 until the first successful fix, and the location observer writes them before it
     * starts any search.
     */
    private double latitude, longitude;                   //用户位置
    private Double venueLatitude, venueLongitude;          //场馆位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busnavigation);
        // Missing extras default to 0, which would make the route target the point 0,0.
        venueLatitude = getIntent().getDoubleExtra("venueLatitude", 0);
        venueLongitude = getIntent().getDoubleExtra("venueLongitude", 0);
        initView();
        init();
        // Runs after initView and init because it uses mapView, and a route result from it
        // rebuilds mlist and notifies the adapter.
        initLocation(savedInstanceState);
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_driving = findViewById(R.id.tv_driving);
        mapView = findViewById(R.id.mapView);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void init() {
        rl_back.setOnClickListener(this);
        tv_driving.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusNavigationAdapter(this, mlist);
        recyclerView.setAdapter(adapter);
    }

    private void initLocation(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        //初始化地图
        if (agMap == null) {
            // agMap starts null on every new instance, so the map and location-dot setup runs once
            // per onCreate.
            agMap = mapView.getMap();
            //设置小蓝点
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(1);
            agMap.setMyLocationStyle(myLocationStyle);
            agMap.getUiSettings().setZoomControlsEnabled(false);//禁用缩放按钮
            agMap.setMyLocationEnabled(true);//蓝点显示
        }
        //初始化用户位置
        locationLiveData = new LocationLiveData(this);
        //开始数据监听
        locationLiveData.observe(this, aMapLocation -> {
            // An error code of 0 marks a successful fix. Every such update starts a new route
            // search, so the drawn route and the list are rebuilt each time the location is
            // delivered.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                //定位成功后才加载地图标记  从用户位置到场馆位置
                searchBusRouteSearched(new LatLng(venueLatitude, venueLongitude));
            } else if (aMapLocation != null) {
                // A null location is ignored without logging.
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_driving:
                // Passes the same venue extras on and then finishes this screen, so going back
                // from driving navigation does not return here.
                intent = new Intent(this, DrivingNavigationActivity.class)
                        .putExtra("venueLatitude", venueLatitude)
                        .putExtra("venueLongitude", venueLongitude);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Redraws the path at the given index from the last stored result. It needs onBusRouteSearched
     * to have stored a result with more than index paths. The map is cleared first so only the
     * chosen path remains.
     */
    public void changeRoutes(int index) {
        agMap.clear(true);
        busRouteOverlay = new BusRouteOverlay(this, agMap, routeResult.getPaths().get(index),
                routeResult.getStartPos(),
                routeResult.getTargetPos());
        busRouteOverlay.removeFromMap();
        busRouteOverlay.addToMap();
        busRouteOverlay.zoomToSpan();
    }

    /**
     * Like the walk and ride callbacks below, this one is required by the listener interface and
     * left empty, since this screen only issues bus queries.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        // The result is stored before the checks. An empty or null result returns early and leaves
        // the old overlay and list untouched.
        this.routeResult = busRouteResult;
        if (routeResult == null || routeResult.getPaths() == null || routeResult.getPaths().size() <= 0) {
            return;
        }
        //在地图上加载第一条路径的公交标记
        if (busRouteOverlay != null) {
            busRouteOverlay.removeFromMap();
        }
        busRouteOverlay = new BusRouteOverlay(this, agMap, routeResult.getPaths().get(0),
                routeResult.getStartPos(),
                routeResult.getTargetPos());
        busRouteOverlay.removeFromMap();
        busRouteOverlay.addToMap();
        busRouteOverlay.zoomToSpan();
        //列表展示路径
        List<BusPath> busPathList = routeResult.getPaths();
        mlist.clear();
        for (int i = 0; i < busPathList.size(); i++) {
            String busPathTitle, taketime;
            BusPath busPath = busPathList.get(i);
            //计算路径耗时
            int allTime = (int) busPath.getDuration();
            int hour = allTime / 3600;  //小时
            int minute = allTime / 60 - hour * 60;//分钟
            if (hour > 0) {
                taketime = hour + "小时" + minute + "分钟";
            } else {
                taketime = minute + "分钟";
            }

            // Distances above 1000 are shown in km to one decimal, e.g. 2345 becomes 2.3公里.
            // Otherwise the metres are truncated, so 999.9 becomes 999米 and exactly 1000 stays
            // 1000米.
            float walk = busPath.getDistance();
            if (walk > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                walk = walk / 1000;
                String walkStr = decimalFormat.format(walk) + "公里";
                busPathTitle = "全程：" + walkStr;
            } else {
                int intdistance = (int) walk;
                busPathTitle = "全程：" + intdistance + "米";
            }
            busPathTitle += "   耗时：" + taketime;

            // The three lists stay index-aligned with the steps. Every step adds one walk distance
            // (0 if it has no walk) and one station name and one line name (empty strings if it
            // has no bus line), so index i in each list describes the same step.
            List<BusStep> steps = busPath.getSteps();
            BaseEntity baseEntity = new BaseEntity();
            List<Float> walkList = new ArrayList<Float>();
            List<String> busStationStList = new ArrayList<String>();
            List<String> busLineNameList = new ArrayList<String>();
            for (BusStep step : steps) {
                if (step.getWalk() != null) {
                    float walk1 = step.getWalk().getDistance();
                    walkList.add(walk1);
                } else {
                    walkList.add(0f);
                }

                if (step.getBusLine() != null) {
                    RouteBusLineItem busLine = step.getBusLine();
                    String close = busLine.getDepartureBusStation().getBusStationName();
                    String openTime = busLine.getBusLineName();
                    busStationStList.add(close);
                    busLineNameList.add(openTime);
                } else {
                    busStationStList.add("");
                    busLineNameList.add("");
                }
            }
            baseEntity.setDistance(walkList);
            baseEntity.setBusStation(busStationStList);
            baseEntity.setBusLineName(busLineNameList);
            baseEntity.setText(busPathTitle);
            //最多加10个
            if (mlist.size() < 10) {
                mlist.add(baseEntity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    public void searchBusRouteSearched(LatLng lng) {
        // Uses the last stored user coordinates as the start. The listener is this activity, so
        // results come back through onBusRouteSearched on a later callback, not from this call.
        LatLonPoint startPoint = new LatLonPoint(latitude, longitude);
        LatLonPoint endPoint = new LatLonPoint(lng.latitude, lng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "010", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
        routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
    }

    /*如下为重写Activity类分生命周期方法，重写必须： 在相应的生命周期方法中调用mMapView.onXXX()进行管理。*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }
}
