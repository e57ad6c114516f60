/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. A step of a bus plan: a walk, and the bus lines taken (none is known here). */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class BusStep {

    private final RouteBusWalkItem walk;

    BusStep(RouteBusWalkItem walk) {
        this.walk = walk;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return null;
    }

    public List<RouteBusLineItem> getBusLines() {
        return Collections.emptyList();
    }
}
