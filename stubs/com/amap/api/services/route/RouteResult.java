/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. The answer of a search: its start, its end and its paths. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteResult<P> {

    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<P> paths;

    RouteResult(RouteSearch.FromAndTo fromAndTo, P path) {
        startPos = fromAndTo.from;
        targetPos = fromAndTo.to;
        paths = Collections.singletonList(path);
    }

    public List<P> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
