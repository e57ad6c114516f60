/* Stand-in for AMap's location SDK (com.amap.api:location): the client's options (only the interval between fixes is set). */
package com.amap.api.location;

public class AMapLocationClientOption {

    long interval = 2000;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
