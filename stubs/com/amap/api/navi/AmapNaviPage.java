/* Stand-in for the AMap navigation SDK (variant A: the served navi SDK clashes with 3dmap/location): there is no navigation engine, so showing the route page reports onInitNaviFailure and opens nothing. */
package com.amap.api.navi;

import android.content.Context;

public final class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        if (callback != null) {
            callback.onInitNaviFailure();
        }
    }
}
