/* Stand-in for the AMap search SDK (com.amap.api:search), route search; a plain stand-in: no road network, a route is the straight path between the query's two points.
 * Its distance comes from the coordinates, its duration from a plain speed; the answer reaches the listener on the main
 * thread after the call returns, a query without its two points with a non-success code and no result. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private static final int SUCCESS = 1000;
    private static final int INVALID_PARAMS = 1901;
    private static final double EARTH_RADIUS = 6371000;
    /** Metres a second: driving in town at 30 km/h, walking at 5 km/h. */
    private static final float DRIVE_SPEED = 30 / 3.6f;
    private static final float WALK_SPEED = 5 / 3.6f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** One path driven straight from the start to the end, with no traffic lights on it. */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> line = line(query.fromAndTo);
        DriveRouteResult result = null;
        if (line != null) {
            float metres = metres(line);
            DriveStep step = new DriveStep(line, "直行" + Math.round(metres) + "米");
            result = new DriveRouteResult(query.fromAndTo, new DrivePath(metres, seconds(metres, DRIVE_SPEED), Collections.singletonList(step)));
        }
        DriveRouteResult answer = result;
        main.post(() -> listener.onDriveRouteSearched(answer, answer == null ? INVALID_PARAMS : SUCCESS));
    }

    /** One plan: with no bus lines known, its one step walks the whole way. */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        List<LatLonPoint> line = line(query.fromAndTo);
        BusRouteResult result = null;
        if (line != null) {
            float metres = metres(line);
            RouteBusWalkItem walk = new RouteBusWalkItem(metres, seconds(metres, WALK_SPEED), Collections.singletonList(new WalkStep(line)));
            result = new BusRouteResult(query.fromAndTo, new BusPath(metres, walk.getDuration(), Collections.singletonList(new BusStep(walk))));
        }
        BusRouteResult answer = result;
        main.post(() -> listener.onBusRouteSearched(answer, answer == null ? INVALID_PARAMS : SUCCESS));
    }

    /** The straight line between the two points, or null when one is missing. */
    private static List<LatLonPoint> line(FromAndTo fromAndTo) {
        return fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null ? null : Arrays.asList(fromAndTo.from, fromAndTo.to);
    }

    /** Great-circle distance of the line (haversine). */
    private static float metres(List<LatLonPoint> line) {
        LatLonPoint from = line.get(0);
        LatLonPoint to = line.get(1);
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.getLatitude()))
                * Math.cos(Math.toRadians(to.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
    }

    private static long seconds(float metres, float speed) {
        return Math.round(metres / speed);
    }

    public static class FromAndTo {

        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** Mode, waypoints and avoided areas and roads have no road network to act on. */
    public static class DriveRouteQuery {

        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** Mode, city and night buses have no bus network to act on. */
    public static class BusRouteQuery {

        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
