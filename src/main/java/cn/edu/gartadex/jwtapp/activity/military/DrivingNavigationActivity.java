/*
 * Shows driving routes from the device's current position to a venue whose coordinates arrive as
 * intent extras, lists up to three candidate paths, and can hand off to the AMap navigation page.
 * onCreate binds the views, wires the clicks, then sets up the map and a location observer. Each
 * successful fix updates latitude and longitude and calls searchDriveRouteSearched, whose
 * asynchronous result arrives in onDriveRouteSearched. That callback fills the three route panels
 * and redraws the path at selectedRoute, an index that panel clicks change through changeColor and
 * changeRoutes. The activity forwards its own lifecycle calls to the MapView.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.livedata.LocationLiveData;
import cn.edu.gartadex.jwtapp.overlay.DrivingARouteAOverlay;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.text.DecimalFormat;

public class DrivingNavigationActivity extends BaseActivity implements View.OnClickListener,
        RouteSearch.OnRouteSearchListener {
    //控件
    private RelativeLayout rl_back;
    private MapView mapView;
    /**
     * Stays null until initLocation takes it from mapView; the null check there stops the map
     * style from being set up twice.
     */
    private AMap agMap = null;
    private LinearLayout ll_minimumtime;
    private LinearLayout ll_open;
    private LinearLayout ll_alternative;
    private LinearLayout ll_navigation;
    private TextView tv_bus;

    //最小时间
    private TextView tv_minimumtime_title;
    private TextView tv_minimumtime_time;
    private TextView tv_minimumtime_mileage;

    //推荐
    private TextView tv_open_title;
    private TextView tv_open_time;
    private TextView tv_open_mileage;

    //备选
    private TextView tv_alternative_title;
    private TextView tv_alternative_time;
    private TextView tv_alternative_mileage;

    /**
     * Overlay for the path now drawn; a new one is built on every redraw, after agMap.clear has
     * removed the old drawing.
     */
    private DrivingARouteAOverlay drivingARouteOverlay;
    /**
     * Latest search result, null until the first callback and replaced by every later one, even by
     * null; click handlers check it before indexing into its paths.
     */
    private DriveRouteResult mDriveRouteResult;
    private MyLocationStyle myLocationStyle;
    private LocationLiveData locationLiveData;
    /**
     * Index into mDriveRouteResult's paths, matching the panels 0 (minimum time), 1 (open) and 2
     * (alternative); starts at 0 and is reset to 0 when a new result has too few paths.
     */
    private int selectedRoute;

    //场馆经度、纬度
    private double venueLatitude;
    private double venueLongitude;
    /**
     * Coordinates of the last successful fix; both stay 0 until the observer stores one, and
     * startNavigation treats that 0,0 pair as no fix.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivingnavigation);
        // A missing extra defaults to 0, so without extras the route target is latitude 0,
        // longitude 0.
        venueLatitude = getIntent().getDoubleExtra("venueLatitude", 0);
        venueLongitude = getIntent().getDoubleExtra("venueLongitude", 0);

        // Views must be found before init attaches listeners, and before initLocation starts the
        // observer that leads to onDriveRouteSearched writing into these TextViews.
        initView();
        init();
        initLocation(savedInstanceState);
    }

    //初始化布局
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_bus = findViewById(R.id.tv_bus);
        mapView = findViewById(R.id.mapView);
        ll_minimumtime = findViewById(R.id.ll_minimumtime);
        ll_open = findViewById(R.id.ll_open);
        ll_alternative = findViewById(R.id.ll_alternative);
        ll_navigation = findViewById(R.id.ll_navigation);

        tv_minimumtime_title = findViewById(R.id.tv_minimumtime_title);
        tv_minimumtime_time = findViewById(R.id.tv_minimumtime_time);
        tv_minimumtime_mileage = findViewById(R.id.tv_minimumtime_mileage);

        tv_open_title = findViewById(R.id.tv_open_title);
        tv_open_time = findViewById(R.id.tv_open_time);
        tv_open_mileage = findViewById(R.id.tv_open_mileage);


        tv_alternative_title = findViewById(R.id.tv_alternative_title);
        tv_alternative_time = findViewById(R.id.tv_alternative_time);
        tv_alternative_mileage = findViewById(R.id.tv_alternative_mileage);
    }

    //设置监听
    private void init() {
        rl_back.setOnClickListener(this);
        tv_bus.setOnClickListener(this);
        ll_minimumtime.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        ll_alternative.setOnClickListener(this);
        ll_navigation.setOnClickListener(this);
    }

    //初始化定位相关
    private void initLocation(Bundle savedInstanceState) {
        // MapView needs its onCreate, with the saved state, before getMap is used to set up the
        // map.
        mapView.onCreate(savedInstanceState);
        if (agMap == null) {
            agMap = mapView.getMap();
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000L); // 设置连续定位模式下的定位间隔，单位为毫秒。
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            agMap.setMyLocationStyle(myLocationStyle);
            UiSettings uiSettings = agMap.getUiSettings();
            // 隐藏缩放按钮
            uiSettings.setZoomControlsEnabled(false);
            // 启用定位图层
            agMap.setMyLocationEnabled(true);
        }

        locationLiveData = new LocationLiveData(this);
        // Every successful fix stores the coordinates and starts a new route search. Each search
        // result replaces mDriveRouteResult and redraws the selected route.
        locationLiveData.observe(this, location -> {
            // A null location or a non-zero error code is only logged, leaving the stored
            // coordinates and the drawn route as they were.
            if (null != location && location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                searchDriveRouteSearched(new LatLng(venueLatitude, venueLongitude));
            } else {
                Log.e("AmapErr", "定位失败," + (location == null ? "null"
                        : location.getErrorCode() + ": " + location.getErrorInfo()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_bus:
                // Passes the same venue extras on to the bus screen and finishes this one, so Back
                // does not return to the driving view.
                startActivity(new Intent(this, BusNavigationActivity.class)
                        .putExtra("venueLatitude", venueLatitude)
                        .putExtra("venueLongitude", venueLongitude));
                finish();
                break;
            case R.id.ll_minimumtime:
                // Each panel's guard needs more paths than its index; with two paths, tapping the
                // alternative panel (index 2) shows the toast instead of reading past the end of
                // the list.
                if (mDriveRouteResult != null && mDriveRouteResult.getPaths() != null
                        && mDriveRouteResult.getPaths().size() > 0 && mDriveRouteResult.getPaths().size() > 0) {
                    // Highlights the panel first, then redraws the map with the matching path.
                    changeColor(0);
                    changeRoutes(0);
                } else {
                    ToastUtil.showToast("暂无详细路线信息！", Toast.LENGTH_LONG);
                }
                break;
            case R.id.ll_open:
                if (mDriveRouteResult != null && mDriveRouteResult.getPaths() != null
                        && mDriveRouteResult.getPaths().size() > 0 && mDriveRouteResult.getPaths().size() > 1) {
                    changeColor(1);
                    changeRoutes(1);
                } else {
                    ToastUtil.showToast("暂无详细路线信息！", Toast.LENGTH_LONG);
                }
                break;
            case R.id.ll_alternative:
                if (mDriveRouteResult != null && mDriveRouteResult.getPaths() != null
                        && mDriveRouteResult.getPaths().size() > 0 && mDriveRouteResult.getPaths().size() > 2) {
                    changeColor(2);
                    changeRoutes(2);
                } else {
                    ToastUtil.showToast("暂无详细路线信息！", Toast.LENGTH_LONG);
                }
                break;
            // Navigation starts from the last stored fix, or from the current position until the
            // observer has received one.
            case R.id.ll_navigation:
                startNavigation();
                break;
            default:
                break;
        }
    }

    /**
     * 改变UI颜色
     */
    private void changeColor(int number) {
        // Gives the chosen panel's three TextViews colorMain and the other two panels
        // colorInputText; any number outside 0 to 2 leaves all colors unchanged.
        switch (number) {
            case 0:
                tv_minimumtime_title.setTextColor(getResources().getColor(R.color.colorMain));
                tv_minimumtime_time.setTextColor(getResources().getColor(R.color.colorMain));
                tv_minimumtime_mileage.setTextColor(getResources().getColor(R.color.colorMain));
                tv_open_title.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_open_time.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_open_mileage.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_alternative_title.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_alternative_time.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_alternative_mileage.setTextColor(getResources().getColor(R.color.colorInputText));
                break;
            case 1:
                tv_minimumtime_title.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_minimumtime_time.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_minimumtime_mileage.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_open_title.setTextColor(getResources().getColor(R.color.colorMain));
                tv_open_time.setTextColor(getResources().getColor(R.color.colorMain));
                tv_open_mileage.setTextColor(getResources().getColor(R.color.colorMain));
                tv_alternative_title.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_alternative_time.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_alternative_mileage.setTextColor(getResources().getColor(R.color.colorInputText));
                break;
            case 2:
                tv_minimumtime_title.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_minimumtime_time.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_minimumtime_mileage.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_open_title.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_open_time.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_open_mileage.setTextColor(getResources().getColor(R.color.colorInputText));
                tv_alternative_title.setTextColor(getResources().getColor(R.color.colorMain));
                tv_alternative_time.setTextColor(getResources().getColor(R.color.colorMain));
                tv_alternative_mileage.setTextColor(getResources().getColor(R.color.colorMain));
                break;
            default:
                break;
        }
    }

    /**
     * 改变路线
     */
    private void changeRoutes(int number) {
        // clear(true) removes the drawn overlays but keeps the my-location layer that initLocation
        // turned on.
        agMap.clear(true);//清理地图上的要素
        // Stored so that the next search result redraws this same path rather than the first one.
        selectedRoute = number;
        // Callers must first check that number is below the path count; onClick's guards do this.
        DrivePath drivePath = mDriveRouteResult.getPaths().get(number);
        drivingARouteOverlay = new DrivingARouteAOverlay(
                this, agMap, drivePath,
                mDriveRouteResult.getStartPos(),
                mDriveRouteResult.getTargetPos(), null);

        drivingARouteOverlay.setNodeIconVisibility(false);
        drivingARouteOverlay.setRouteWidth(20f);// 设置路线宽度
        drivingARouteOverlay.removeFromMap();
        drivingARouteOverlay.addToMap();
        // Moves the camera so the whole new route fits on screen.
        drivingARouteOverlay.zoomToSpan();
    }

    /**
     * 开始导航
     */
    private void startNavigation() {
        LatLng startLatLng = new LatLng(latitude, longitude);
        LatLng endLatLng = new LatLng(venueLatitude, venueLongitude);

        // Only the exact pair 0,0, the value before any fix, yields a null start.
        Poi start = (latitude == 0 && longitude == 0) ? null : new Poi("", startLatLng, "");
        Poi end = new Poi("", endLatLng, "");
        // No waypoints are passed; DRIVER picks car navigation and AmapPageType.NAVI opens the
        // page in navigation rather than in route planning.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        params.setUseInnerVoice(true);
        // Every callback is empty and the custom-view getters return null, so the page uses its
        // default views and this activity reacts to none of its events.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, new INaviInfoCallback() {

            @Override
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public View getCustomNaviBottomView() {
                return null;
            }

            @Override
            public View getCustomMiddleView() {
                return null;
            }

            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onArriveDestination(boolean b) {

            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onStopSpeaking() {

            }


            @Override
            public void onReCalculateRoute(int i) {

            }

            @Override
            public void onExitPage(int i) {

            }

            @Override
            public void onStrategyChanged(int i) {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onMapTypeChanged(int i) {

            }

            @Override
            public void onScaleAutoChanged(boolean b) {

            }


            @Override
            public void onDayAndNightModeChanged(int i) {

            }

            @Override
            public void onBroadcastModeChanged(int i) {

            }

            @Override
            public void onNaviDirectionChanged(int i) {

            }
        });
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Assigned before the checks, so a null result also drops the stored one and later panel
        // taps show the toast.
        mDriveRouteResult = driveRouteResult;//记录路线规划
        if (mDriveRouteResult != null) { //如果路径查询结果回调为空不处理
            if (mDriveRouteResult.getPaths() != null) {//如果查询回调的路径规划结果为空不处理
                if (mDriveRouteResult.getPaths().size() > 0) {

                    // Only indexes 0 to 2 have panels, so any further paths are not shown as text.
                    for (int number = 0; number < mDriveRouteResult.getPaths().size(); number++) {
                        DrivePath drivePath = mDriveRouteResult.getPaths().get(number); //第number+1条路线结果
                        float dis = drivePath.getDistance();//该路径规划的距离信息。
                        long dur = drivePath.getDuration();//返回规划该路径的所用时间。
                        int totalTrafficlights = drivePath.getTotalTrafficlights();//本条路径规划道路全程红绿灯个数。

                        String longstr;  //时间
                        // Duration is in seconds; whole hours and remaining minutes are kept and
                        // seconds dropped, e.g. 3725 gives h = 1, m = 62 - 60 = 2, so "1小时2分钟",
                        // while 59 gives "0分钟".
                        int dur1 = (int) dur;//秒转成整型；
                        int h = dur1 / 3600;
                        int m = dur1 / 60 - h * 60;
                        if (h > 0) {
                            longstr = h + "小时" + m + "分钟";
                        } else {
                            longstr = m + "分钟";
                        }

                        String distancestr;
                        // The test is strict: 1000 m shows "1000米", while 1234 m shows "1.2公里"
                        // through the "0.0" pattern; below that the cast truncates, so 845.7 shows
                        // "845米".
                        if (dis > 1000) {//距离大于1000米显示单位为公里
                            DecimalFormat decimalFormat = new DecimalFormat("0.0");
                            distancestr = decimalFormat.format(dis / 1000) + "公里";

                        } else {//距离不超过1000米显示单位为米
                            distancestr = (int) dis + "米";
                        }

                        if (number == 0) {
                            tv_minimumtime_time.setText(longstr);
                            // Distance, light count and "灯" are joined with no separator, e.g.
                            // "1.2公里3灯".
                            tv_minimumtime_mileage.setText(distancestr + totalTrafficlights + "灯");
                        } else if (number == 1) {
                            tv_open_time.setText(longstr);
                            tv_open_mileage.setText(distancestr + totalTrafficlights + "灯");
                        } else if (number == 2) {
                            tv_alternative_time.setText(longstr);
                            tv_alternative_mileage.setText(distancestr + totalTrafficlights + "灯");
                        }
                    }

                    // The selected route (route 0 by default) is drawn after each search, in the
                    // same way changeRoutes draws a selected route.
                    if (selectedRoute >= mDriveRouteResult.getPaths().size()) {
                        // With selectedRoute 2 and a new result of only two paths, the index falls
                        // back to 0 and the first panel is highlighted again.
                        selectedRoute = 0;
                        changeColor(0);
                    }
                    agMap.clear(true);//清理地图上的要素
                    DrivePath drivePath = mDriveRouteResult.getPaths().get(selectedRoute);
                    drivingARouteOverlay = new DrivingARouteAOverlay(
                            this, agMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);

                    drivingARouteOverlay.setNodeIconVisibility(false);
                    drivingARouteOverlay.setRouteWidth(20f);// 设置路线宽度
                    drivingARouteOverlay.removeFromMap();
                    drivingARouteOverlay.addToMap();
                    drivingARouteOverlay.zoomToSpan();

                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Routes from the stored fix to endLatLng. Each call builds a new RouteSearch with this
     * activity as listener, so the result comes back in onDriveRouteSearched.
     */
    public void searchDriveRouteSearched(LatLng endLatLng) {

        // 设置路线规划的起点和终点
        LatLonPoint startLL = new LatLonPoint(latitude, longitude);
        LatLonPoint endLL = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLL, endLL);
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this); //设置数据回调监听器。

        //自驾路线规划算路入参：
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 11, null, null, "");
        // 第一个参数表示路径规划的起点和终点
        // 第二个参数表示驾车模式，也就是路线规划的策略
        // 第三个参数表示途经点，此处为null
        // 第四个参数表示避让区域，此处为null
        // 第五个参数表示避让道路名字，此处为空字符串
        routeSearch.calculateDriveRouteAsyn(query);//开始算路。
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle that onCreate later hands to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes map drawing along with the activity, the counterpart of mapView.onPause below.
        mapView.onResume();
    }

    @Override//Activity执行onPause时执行mapView.onPause()，暂停地图的绘制
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override//Activity执行onDestroy时执行mapView.onDestroy()，销毁地图
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
