package cn.edu.gartadex.jwtapp.activity.military;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driving and bus routes to a venue (the routes found after a fix: GamesHomeTest). Each location
 * fix starts a route search; the navigation stand-in reports that it cannot start.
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

    @Test
    public void beforeAFixThereIsNoRouteNavigationCannotStartAndBusPlansAreOneTapAway() {
        DrivingNavigationActivity driving = openForTheStadium();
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
}
