/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A driven path; a straight one passes no traffic lights. */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path<DriveStep> {

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration, steps);
    }

    public int getTotalTrafficlights() {
        return 0;
    }
}
