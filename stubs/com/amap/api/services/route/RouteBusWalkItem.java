/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. The walk of a bus plan's step. */
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem extends Path<WalkStep> {

    RouteBusWalkItem(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration, steps);
    }
}
