package cn.edu.gartadex.jwtapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.constant.API;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

/**
 * 定位上传服务（自动签到）：每隔"selp"毫秒定位一次，定位成功就上传经纬度
 */
public class LocationService extends Service implements AMapLocationListener {

    private static final String TAG = "LocationService";

    private AMapLocationClient locationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 自动签到的时间间隔：重点人900000，其他300000
        int selp = intent.getIntExtra("selp", 300000);
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(selp);
        locationClient.setLocationOption(option);
        locationClient.stopLocation();
        locationClient.startLocation();
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() != 0) {
            LogUtil.e(TAG, "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            return;
        }
        uploadLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude());
    }

    /**
     * 上传定位：经纬度放在请求信封的longitude/latitude中，data为空
     */
    private void uploadLocation(double longitude, double latitude) {
        Parameter<Map> parameter = new Parameter<>();
        parameter.setToken(User.getInstance().getToken());
        parameter.setDeviceToken(SharedPreferencesUtil.getString(this, "xClientId", ""));
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setLongitude(longitude);
        parameter.setLatitude(latitude);
        parameter.setData(new HashMap());
        HTTPUtil.post(API.JUN.HOST + API.JUN.UPLOADLOCATION, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.d(TAG, "上传定位: " + response.body());
            }

            @Override
            public void onError(Response<String> response) {
                LogUtil.e(TAG, "上传定位失败: " + response.body());
            }
        });
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
