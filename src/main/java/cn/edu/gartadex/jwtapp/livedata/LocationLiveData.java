/*
 * Wraps an AMap location client as LiveData: location runs between onActive and onInactive, and
 * the client's listener posts each result to observers.
 */
package cn.edu.gartadex.jwtapp.livedata;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 连续定位：有活跃观察者时定位，每次定位结果（含失败，errorCode非0）都发给观察者
 */
public class LocationLiveData extends LiveData<AMapLocation> {

    private final AMapLocationClient locationClient;

    public LocationLiveData(Context context) {
        // Using the application context keeps the client from holding the creating activity for
        // its whole lifetime.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // postValue hands the result to the main thread; if several results arrive before
                // it runs, observers receive only the last one.
                postValue(aMapLocation);
            }
        });
    }

    @Override
    protected void onActive() {
        locationClient.startLocation();
    }

    @Override
    protected void onInactive() {
        locationClient.stopLocation();
    }
}
