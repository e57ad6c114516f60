/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points. The answer of a riding search, which the app never asks for. */
package com.amap.api.services.route;

public class RideRouteResult {
}
