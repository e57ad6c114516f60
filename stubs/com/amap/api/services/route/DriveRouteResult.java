/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. The answer of a driving search. */
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult<DrivePath> {

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, DrivePath path) {
        super(fromAndTo, path);
    }
}
