/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A driven stretch: its line and what the driver is told. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> polyline;
    private final String instruction;

    DriveStep(List<LatLonPoint> polyline, String instruction) {
        this.polyline = polyline;
        this.instruction = instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getInstruction() {
        return instruction;
    }
}
