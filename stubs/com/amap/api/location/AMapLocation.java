/* Stand-in for AMap's location SDK (com.amap.api:location): a fix with its area code, or an error code (0: none). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String adCode;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix, String adCode, int errorCode, String errorInfo) {
        super(fix);
        this.adCode = adCode;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
