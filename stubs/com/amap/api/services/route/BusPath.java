/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A bus plan. */
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path<BusStep> {

    BusPath(float distance, long duration, List<BusStep> steps) {
        super(distance, duration, steps);
    }
}
