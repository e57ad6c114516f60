/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A bus station, as the app reads one; no plan here has one. */
package com.amap.api.services.route;

public abstract class BusStationItem {

    public abstract String getBusStationName();
}
