/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A walked stretch: its line. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {

    private final List<LatLonPoint> polyline;

    WalkStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
