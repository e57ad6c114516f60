/*
 * Tests the Venues tab: the area selector, per-area paging of venues, and the venue detail screen
 * with its plan and event links. openTheVenuesTab opens the Games main screen on this tab and
 * fills the venues and list fields, which venue and openVenue read. page finds a shown fragment's
 * view by type, and the Games tab tests also call it.
 */
package cn.edu.gartadex.jwtapp.activity.military.framgent;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.military.MatchActivity;
import cn.edu.gartadex.jwtapp.activity.military.Games;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.activity.military.PositionActivity;
import cn.edu.gartadex.jwtapp.activity.military.VenuesDescActivity;
import cn.edu.gartadex.jwtapp.activity.military.model.VenueAreaBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Venues tab, the venue detail and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class VenuesFragmentTest {

    @Rule
    public final Servers servers = new Servers();
    private View venues;
    private ListView list;

    /** The view of the Games main screen's page shown by this fragment. */
    static View page(MilitarymainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type known to the support fragment
        // manager. The test fails when no such fragment is attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private void openTheVenuesTab() {
        MilitarymainActivity main = Games.open();
        main.findViewById(R.id.blue_bt).performClick();
        venues = page(main, VenuesFragment.class);
        list = venues.findViewById(R.id.lv);
        // Waits for the default area's venues before any assertion reads the list.
        Servers.waitFor(() -> list.getCount() > 0);
    }

    private String venue(int position) {
        return ((VenueAreaBean.DataBean) list.getItemAtPosition(position)).getVenueForeignName();
    }

    private VenuesDescActivity openVenue(int position) {
        list.performItemClick(null, position, position);
        return Screens.next();
    }

    @Test
    public void venuesArePagedPerAreaAndTheDetailOpensItsPlanAndItsEvents() {
        // Nine halls are added to area 2. That area then pages as 10 rows plus one more, 11 in
        // all, and the last added hall comes last.
        for (int i = 1; i <= 9; i++) {
            JsonObject hall = new JsonObject();
            hall.addProperty("id", 100 + i);
            hall.addProperty("venueAreaId", 2);
            hall.addProperty("venueForeignName", "Zhuankou Hall " + i);
            servers.server.data.getAsJsonArray("venues").add(hall);
        }
        openTheVenuesTab();
        // The area selector row is the parent of tv_1. Its texts must be exactly the four area
        // names, in this order.
        assertEquals(Arrays.asList("Houhu", "Zhuankou", "Optics Valley", "Huangjiahu"), Screens.texts((View) venues.findViewById(R.id.tv_1).getParent()));
        assertEquals("Tazihu Sports Center", venue(0));

        // tv_2 switches to the second area and replaces the list.
        venues.findViewById(R.id.tv_2).performClick();
        Servers.waitFor(() -> list.getCount() == 10);
        list.setSelection(9);
        // Dragging from the last row loads the next page of the same area.
        Screens.drag(venues.findViewById(R.id.refresh), -600);
        Servers.waitFor(() -> list.getCount() == 11);
        assertEquals("Zhuankou Hall 9", venue(10));

        // Opens the first row of the current area's list. Its detail shows the venue name, the
        // sport, and the plan and event links.
        VenuesDescActivity stadium = openVenue(0);
        Screens.show(stadium);
        assertTrue(Screens.texts(stadium).containsAll(Arrays.asList("Wuhan Sports Center Stadium", "Football", "Interior plan", "Event arrangement")));
        stadium.findViewById(R.id.tv_2).performClick();
        // The plan link starts PositionActivity with "venues" as its where extra and the plan
        // image URL. The intent is launched by hand so the plan screen can be checked.
        Intent plan = shadowOf(stadium).getNextStartedActivity();
        PositionActivity position = Screens.launch(plan);
        assertEquals("venues", plan.getStringExtra("where"));
        assertTrue(plan.getStringExtra("venuePlanImageUrl").endsWith("/stadium_plan.jpg"));
        assertTrue(Screens.texts(position).contains("Interior plan"));

        // tv_3 opens the venue's events, and its two football matches load asynchronously.
        stadium.findViewById(R.id.tv_3).performClick();
        MatchActivity events = Screens.next();
        ListView eventList = events.findViewById(R.id.lv);
        Servers.waitFor(() -> eventList.getCount() == 2);
        assertTrue(Screens.texts(eventList).containsAll(Arrays.asList("Men's Football Group Match", "Men's Football Final")));
    }

    @Test
    public void aVenueWithoutAPlanSaysItIsNotReleasedYet() {
        openTheVenuesTab();
        // tv_4 selects another area whose first venue has no plan, so the plan link only shows a
        // toast.
        venues.findViewById(R.id.tv_4).performClick();
        Servers.waitFor(() -> "Naval University of Engineering Natatorium".equals(venue(0)));
        VenuesDescActivity natatorium = openVenue(0);
        natatorium.findViewById(R.id.tv_2).performClick();
        assertEquals("This information has not been released yet. Please look forward to it.", Screens.toast());
    }
}
