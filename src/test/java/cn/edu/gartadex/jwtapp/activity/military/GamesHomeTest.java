/*
 * Before each test, the second seeded event is moved to today at 19:30 and the Games version is
 * opened as a foreign visitor. Setup then waits until that event and a medal country show. One
 * test checks the medal rows, today's row and the event detail that the row opens. The other test
 * follows the detail's map button to the driving route and keeps its distance. It then switches to
 * the bus screen and checks that the walking plan repeats that same distance.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Games home tab (framgent.HomeFragment) and the event detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class GamesHomeTest {

    @Rule
    public final Servers servers = new Servers();
    private MilitarymainActivity main;

    @Before
    public void openTheGamesVersionWithTheVolleyballPreliminaryToday() {
        // The stored time 19:30:00 is shown in the list as "19:30".
        servers.server.data.getAsJsonArray("events").get(1).getAsJsonObject()
                .addProperty("eventDateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 19:30:00");
        main = Games.open();
        Servers.waitFor(() -> Screens.texts(main).contains("Women's Volleyball Preliminary") && Screens.texts(main).contains("Brazil"));
    }

    private MatchDescActivity openTodaysFirstEvent() {
        ListView today = main.findViewById(R.id.lv_2);
        // Clicking with the first child at position 0 acts like a user tap, so the list's item
        // listener opens the event detail.
        today.performItemClick(today.getChildAt(0), 0, 0);
        return Screens.next();
    }

    @Test
    public void homeShowsTheTopThreeMedalRowsAndTodaysEventsAndARowOpensTheEvent() {
        Screens.show(main);
        // These are the same medal rows as in the Chinese version, but with English country names.
        assertEquals(Arrays.asList("1", "China", "133", "64", "42", "239", "2", "Russia", "51", "53", "57", "161",
                "3", "Brazil", "21", "31", "36", "88"), Screens.texts(main.findViewById(R.id.lv_1)));
        // Today's row shows the date as yyyy/MM/dd, which is not the yyyy-MM-dd form stored on the
        // server.
        assertEquals(Arrays.asList("19:30", "Women's Volleyball Preliminary", "Tazihu Sports Center",
                new SimpleDateFormat("yyyy/MM/dd").format(new Date())), Screens.texts(main.findViewById(R.id.lv_2)));

        MatchDescActivity event = openTodaysFirstEvent();
        Screens.show(event);
        assertTrue(Screens.texts(event).containsAll(Arrays.asList(
                "Women's Volleyball Preliminary", "19:30", "Tazihu Sports Center")));
    }

    @Test
    public void theEventsMapButtonShowsTheDrivingRouteAndABusPlanToItsVenue() {
        MatchDescActivity event = openTodaysFirstEvent();
        // The button with id btn_go_pay is the one that opens driving navigation to the event's
        // venue.
        event.findViewById(R.id.btn_go_pay).performClick();
        DrivingNavigationActivity driving = Screens.next();
        TextView mileage = driving.findViewById(R.id.tv_minimumtime_mileage);
        // From Hankou, 6.3 km in a straight line (the location SDK may shift the fix by half a kilometre);
        // the route stand-in drives it at 30 km/h and walks it at 5 km/h.
        Screens.locate(30.5928, 114.3055, () -> mileage.getText().toString().matches("6\\.\\d公里0灯"));
        Screens.show(driving);
        // Stripping the light count leaves, for example, "6.3公里" from "6.3公里0灯", and the bus
        // assertions reuse it.
        String km = mileage.getText().toString().replace("0灯", "");
        // The mileage is already limited to 6.0–6.9 km, which at 30 km/h takes 12 to 13.8 minutes,
        // so 12 to 14 minutes allows for rounding.
        assertTrue(((TextView) driving.findViewById(R.id.tv_minimumtime_time)).getText().toString().matches("1[2-4]分钟"));

        driving.findViewById(R.id.tv_bus).performClick();
        BusNavigationActivity bus = Screens.next();
        // The counter is kept in an array because the lambda needs an effectively final variable;
        // the condition compares the old value, so it first holds on its fourth check (0, 1, 2,
        // then 3).
        int[] fixes = {0};
        Screens.locate(30.5928, 114.3055, () -> fixes[0]++ == 3);
        Screens.show(bus);
        assertEquals(1, ((RecyclerView) bus.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(Screens.texts(bus).contains("步行" + km + "到达目的地"));
        // Walking 6.0–6.9 km at 5 km/h takes about 72 to 83 minutes, so the total time always
        // begins with one hour.
        assertTrue(Screens.texts(bus).stream().anyMatch(text -> text.startsWith("全程：" + km + "   耗时：1小时")));
    }
}
