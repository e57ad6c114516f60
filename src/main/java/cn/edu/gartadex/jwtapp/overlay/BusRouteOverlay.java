/*
 * Draws a BusPath on an AMap and can later remove or frame it. addToMap walks every step and draws
 * each walking sub-step and each bus line as its own polyline. It keeps the Polyline and Marker
 * handles it gets back, and removeFromMap removes exactly those and empties both lists. zoomToSpan
 * builds camera bounds from the two endpoints plus the points of the stored polylines. The
 * endpoints are converted once in the constructor, while the path itself is read only in addToMap.
 */
package cn.edu.gartadex.jwtapp.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线图层：步行段灰线、公交段蓝线，加起点、终点标记
 */
public class BusRouteOverlay {

    private final AMap aMap;
    private final BusPath busPath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Filled only by addToMap. Calling addToMap twice without removeFromMap draws everything
     * twice, and both copies are tracked and removed together.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.busPath = busPath;
        // toLatLng dereferences its argument, so start and end must not be null.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    public void addToMap() {
        for (BusStep busStep : busPath.getSteps()) {
            // A step may have no walk segment, or a walk with no sub-steps; both cases are
            // skipped.
            if (busStep.getWalk() != null && busStep.getWalk().getSteps() != null) {
                for (WalkStep walkStep : busStep.getWalk().getSteps()) {
                    addLine(walkStep.getPolyline(), Color.GRAY);
                }
            }
            // Steps without bus lines add no blue line.
            if (busStep.getBusLines() != null) {
                for (RouteBusLineItem busLine : busStep.getBusLines()) {
                    addLine(busLine.getPolyline(), Color.BLUE);
                }
            }
        }
        // Markers are added after all lines so they draw on top.
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
    }

    public void removeFromMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        polylines.clear();
        markers.clear();
    }

    /**
     * 移动镜头，使起点、终点和整条路线都在屏幕内
     */
    public void zoomToSpan() {
        // If called before addToMap, the bounds contain only the two endpoints.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (Polyline polyline : polylines) {
            for (LatLng latLng : polyline.getPoints()) {
                builder.include(latLng);
            }
        }
        // 100 is the padding in pixels kept between the bounds and the map edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private void addLine(List<LatLonPoint> points, int color) {
        // Missing or empty point lists add no polyline, so polylines can hold fewer lines than
        // there are steps.
        if (points == null || points.isEmpty()) {
            return;
        }
        // Walking and bus lines share the fixed width of 18 and differ only in color.
        PolylineOptions options = new PolylineOptions().width(18f).color(color);
        for (LatLonPoint point : points) {
            options.add(toLatLng(point));
        }
        polylines.add(aMap.addPolyline(options));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
