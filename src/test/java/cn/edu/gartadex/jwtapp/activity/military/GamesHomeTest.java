package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.widget.ListView;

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
import static org.robolectric.Shadows.shadowOf;

/** The Games home tab (framgent.HomeFragment) and the event detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class GamesHomeTest {

    @Rule
    public final Servers servers = new Servers();
    private MilitarymainActivity main;

    @Before
    public void openTheGamesVersionWithTheVolleyballPreliminaryToday() {
        servers.server.data.getAsJsonArray("events").get(1).getAsJsonObject()
                .addProperty("eventDateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 19:30:00");
        main = Games.open();
        Servers.waitFor(() -> Screens.texts(main).contains("Women's Volleyball Preliminary") && Screens.texts(main).contains("Brazil"));
    }

    private MatchDescActivity openTodaysFirstEvent() {
        ListView today = main.findViewById(R.id.lv_2);
        today.performItemClick(today.getChildAt(0), 0, 0);
        return Screens.next();
    }

    @Test
    public void homeShowsTheTopThreeMedalRowsAndTodaysEventsAndARowOpensTheEvent() {
        Screens.show(main);
        assertEquals(Arrays.asList("1", "China", "133", "64", "42", "239", "2", "Russia", "51", "53", "57", "161",
                "3", "Brazil", "21", "31", "36", "88"), Screens.texts(main.findViewById(R.id.lv_1)));
        assertEquals(Arrays.asList("19:30", "Women's Volleyball Preliminary", "Tazihu Sports Center",
                new SimpleDateFormat("yyyy/MM/dd").format(new Date())), Screens.texts(main.findViewById(R.id.lv_2)));

        MatchDescActivity event = openTodaysFirstEvent();
        Screens.show(event);
        assertTrue(Screens.texts(event).containsAll(Arrays.asList(
                "Women's Volleyball Preliminary", "19:30", "Tazihu Sports Center")));
    }

    @Test
    public void theEventsMapButtonOpensDrivingNavigationToItsVenue() {
        MatchDescActivity event = openTodaysFirstEvent();
        event.findViewById(R.id.btn_go_pay).performClick();
        Intent driving = shadowOf(event).getNextStartedActivity();
        assertEquals(DrivingNavigationActivity.class.getName(), driving.getComponent().getClassName());
        assertEquals(30.6465, driving.getDoubleExtra("venueLatitude", 0), 1e-6);
        assertEquals(114.2836, driving.getDoubleExtra("venueLongitude", 0), 1e-6);
    }
}
