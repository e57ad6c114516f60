/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A point given by latitude and longitude. */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
