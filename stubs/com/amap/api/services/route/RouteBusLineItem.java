/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A bus line taken in a step, as the app reads one; no plan here has one. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public abstract class RouteBusLineItem {

    public abstract BusStationItem getDepartureBusStation();

    public abstract String getBusLineName();

    public abstract List<LatLonPoint> getPolyline();
}
