/*
 * Draws a DrivePath on an AMap as a single polyline that starts at the start point, runs through
 * every step's points in order, and ends at the end point. Markers are added for start, end and
 * any through points, plus the first point of each non-empty step while nodeIconVisible is true.
 * All markers go into one list so removeFromMap can take them all off. Width and node visibility
 * are read only inside addToMap, so their setters matter only before that call. zoomToSpan frames
 * the endpoints together with the drawn line.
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
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：整条路线一条线，加起点、终点、途经点标记和（可关闭的）各路段节点标记
 */
public class DrivingARouteAOverlay {

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    /**
     * Holds node, endpoint and through-point markers alike, and is emptied by removeFromMap.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Null until addToMap and again after removeFromMap; in either state zoomToSpan uses only the
     * endpoints.
     */
    private Polyline polyline;
    private boolean nodeIconVisible = true;
    private float routeWidth = 18f;

    public DrivingARouteAOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                                 LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        // The list is stored by reference and read when addToMap runs, so changes made before then
        // are drawn.
        this.throughPoints = throughPoints;
    }

    /**
     * 是否显示各路段起点的节点标记，addToMap前设置
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 路线宽度，addToMap前设置
     */
    public void setRouteWidth(float width) {
        this.routeWidth = width;
    }

    public void addToMap() {
        // Width and color are fixed when the options are built, so a later setRouteWidth does not
        // change a line already drawn.
        PolylineOptions options = new PolylineOptions().width(routeWidth).color(Color.parseColor("#537EDC"));
        // The start point goes before the first step and the end point after the last, so the line
        // reaches both markers even where the step geometry stops short.
        options.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                // Steps without geometry add neither points nor a node marker.
                continue;
            }
            for (LatLonPoint point : points) {
                options.add(toLatLng(point));
            }
            if (nodeIconVisible) {
                // The node marker sits on the step's first point and shows the step's instruction
                // as its title.
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                        .title(step.getInstruction())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
        options.add(endPoint);
        // Only one Polyline is kept, so a second addToMap without removeFromMap loses the handle
        // to the first line.
        polyline = aMap.addPolyline(options);

        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        // A null list means no through-point markers.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))));
            }
        }
    }

    public void removeFromMap() {
        // Guarded so that removeFromMap works before addToMap or when called twice.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头，使整条路线都在屏幕内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        if (polyline != null) {
            for (LatLng latLng : polyline.getPoints()) {
                builder.include(latLng);
            }
        }
        // The 100 pixel padding keeps the route and markers off the screen edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
