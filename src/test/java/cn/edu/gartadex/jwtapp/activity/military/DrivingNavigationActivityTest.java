package cn.edu.gartadex.jwtapp.activity.military;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driving and bus routes to a venue. Each location fix starts a route search, but AMap's route
 * servers are out of reach here, so no route arrives; the navigation stand-in reports that it
 * cannot start. A route search answer is handed to the screen the way the search SDK's listener
 * delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingNavigationActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Opens driving navigation to the stadium as the venue detail does; location was allowed at the Games start. */
    private DrivingNavigationActivity openForTheStadium() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivingNavigationActivity.class)
                .putExtra("venueLatitude", 30.5115).putExtra("venueLongitude", 114.1867);
        return Robolectric.buildActivity(DrivingNavigationActivity.class, intent).setup().get();
    }

    private static DrivePath drive(float metres, long seconds, int lights) {
        DrivePath path = new DrivePath();
        path.setDistance(metres);
        path.setDuration(seconds);
        path.setTotalTrafficlights(lights);
        path.setSteps(new ArrayList<>());
        return path;
    }

    @Test
    public void routeSearchesCannotReachAMapNavigationCannotStartAndBusPlansAreOneTapAway() {
        DrivingNavigationActivity driving = openForTheStadium();
        int[] seconds = {0};
        Screens.locate(30.5928, 114.3055, () -> seconds[0]++ == 5);
        Servers.waitFor(() -> true);
        Screens.show(driving);
        driving.findViewById(R.id.ll_minimumtime).performClick();
        assertEquals("暂无详细路线信息！", Screens.toast());
        driving.findViewById(R.id.ll_navigation).performClick();
        assertNull(shadowOf(driving).getNextStartedActivity());

        driving.findViewById(R.id.tv_bus).performClick();
        assertTrue(driving.isFinishing());
        BusNavigationActivity bus = Screens.next();
        assertEquals(0, ((RecyclerView) bus.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        bus.findViewById(R.id.tv_driving).performClick();
        Intent back = shadowOf(bus).getNextStartedActivity();
        assertEquals(DrivingNavigationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(30.5115, back.getDoubleExtra("venueLatitude", 0), 1e-6);
    }

    @Test
    public void routeAnswersFillThePanelsAndRepeatedBusAnswersDoNotPileUp() {
        DrivingNavigationActivity driving = openForTheStadium();
        DriveRouteResult routes = new DriveRouteResult();
        routes.setStartPos(new LatLonPoint(30.59, 114.30));
        routes.setTargetPos(new LatLonPoint(30.5115, 114.1867));
        routes.setPaths(Arrays.asList(drive(12345, 5430, 7), drive(800, 59, 0)));
        driving.onDriveRouteSearched(routes, 1000);
        assertTrue(Screens.texts(driving).containsAll(Arrays.asList("1小时30分钟", "12.3公里7灯", "0分钟", "800米0灯")));
        driving.findViewById(R.id.ll_alternative).performClick();
        assertEquals("暂无详细路线信息！", Screens.toast());

        Intent intent = new Intent().putExtra("venueLatitude", 30.5115).putExtra("venueLongitude", 114.1867);
        BusNavigationActivity bus = Robolectric.buildActivity(BusNavigationActivity.class, intent).setup().get();
        BusPath plan = new BusPath();
        plan.setDistance(15300);
        plan.setDuration(3000);
        plan.setSteps(Collections.emptyList());
        BusRouteResult answer = new BusRouteResult();
        answer.setStartPos(routes.getStartPos());
        answer.setTargetPos(routes.getTargetPos());
        answer.setPaths(Collections.singletonList(plan));
        bus.onBusRouteSearched(answer, 1000);
        bus.onBusRouteSearched(answer, 1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) bus.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(Screens.texts(bus).contains("全程：15.3公里   耗时：50分钟"));
    }
}
