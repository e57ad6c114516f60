/*
 * Stand-in for AMap's location SDK (com.amap.api:location, in place of the served artifact): the
 * location client. Fixes come from Android's LocationManager as the device delivers them, at the
 * option's interval. The area code of each fix is what AMap's reverse geocoding answers: here the
 * route v3/geocode/regeo of the server the jwtapp.server setting names. When no answer comes, the
 * location carries error code 4, AMap's code for a failed request to its service.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class AMapLocationClient {

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener fixes = this::geocode;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, fixes, Looper.getMainLooper());
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(fixes);
    }

    public void onDestroy() {
        stopLocation();
    }

    /** Asks for the fix's area code off the main thread, then hands the location to the listener on it (unless stopped by then). */
    private void geocode(Location fix) {
        new Thread(() -> {
            AMapLocation location;
            String url = System.getProperty("jwtapp.server", "https://restapi.amap.com")
                    + "/v3/geocode/regeo?location=" + fix.getLongitude() + "," + fix.getLatitude();
            try (InputStream in = new URL(url).openStream()) {
                JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                String adCode = answer.getJSONObject("regeocode").getJSONObject("addressComponent").getString("adcode");
                location = new AMapLocation(fix, adCode, 0, "success");
            } catch (IOException | JSONException e) {
                location = new AMapLocation(fix, "", 4, "reverse geocoding: no answer (" + e + ")");
            }
            AMapLocation result = location;
            main.post(() -> {
                if (started) {
                    listener.onLocationChanged(result);
                }
            });
        }).start();
    }
}
