/*
 * Tests the Games tab's schedule list and its three filter popups, opened from the cb_1, cb_2 and
 * cb_3 tabs. openTheGamesTab must run first: it opens the Games main screen, switches to this tab,
 * and fills the main, games and list fields that the other helpers read. popup returns the content
 * of the popup a tab opens, and pick chooses a row in it and waits for the list to react.
 * Assertions compare the visible event names, in order, against the server's seeded events.
 */
package cn.edu.gartadex.jwtapp.activity.military.framgent;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.military.Games;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.activity.military.model.GamesBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Games tab: the event schedule with its date, event and venue filters. */
@RunWith(RobolectricTestRunner.class)
public class GamesFragmentTest {

    @Rule
    public final Servers servers = new Servers();
    private MilitarymainActivity main;
    private View games;
    private ListView list;

    private void openTheGamesTab() {
        main = Games.open();
        main.findViewById(R.id.green_bt).performClick();
        games = VenuesFragmentTest.page(main, GamesFragment.class);
        list = games.findViewById(R.id.lv);
        // The schedule loads asynchronously. Waiting for the first row keeps later counts from
        // racing the initial load.
        Servers.waitFor(() -> list.getCount() > 0);
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        // Names are collected in list order, so an equality check on them also checks the sort
        // order.
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((GamesBean.DataBean) list.getItemAtPosition(i)).getEventForeginName());
        }
        return names;
    }

    private View popup(int tab) {
        games.findViewById(tab).performClick();
        // The popup is read as the application's latest popup window. It must therefore be read
        // right after the tab click that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Picks the row with this text in the event or venue list popup, and waits for the new schedule. */
    private void pick(int tab, String name) {
        ListView choices = popup(tab).findViewById(R.id.lv);
        for (int i = 0; i < choices.getCount(); i++) {
            // A row matches when any text in its adapter view contains the name, and the first
            // matching row is clicked.
            if (Screens.texts(choices.getAdapter().getView(i, null, choices)).contains(name)) {
                List<String> before = events();
                // Resetting toasts stops a toast from an earlier step from ending the wait at
                // once.
                ShadowToast.reset();
                choices.performItemClick(null, i, i);
                // The wait ends when the names change or a toast appears. This lets a filter that
                // empties the list, and reports it with a toast, still return.
                Servers.waitFor(() -> !events().equals(before) || Screens.toast() != null);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void theScheduleIsFilteredByDateEventAndVenue() {
        openTheGamesTab();
        assertEquals(6, list.getCount());

        // Turns the two wheels of the date popup and confirms with tv_finish. The chosen date
        // leaves two events.
        View dates = popup(R.id.cb_1);
        ((WheelView) dates.findViewById(R.id.options2)).setCurrentItem(9);
        ((WheelView) dates.findViewById(R.id.options1)).setCurrentItem(18);
        dates.findViewById(R.id.tv_finish).performClick();
        Servers.waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Men's Football Group Match", "Women's Volleyball Preliminary"), events());

        // Filters stack: the event filter applied on top of the date filter leaves one of the two
        // events.
        pick(R.id.cb_2, "Football");
        assertEquals(Arrays.asList("Men's Football Group Match"), events());

        // Cancelling the date popup drops the date filter but keeps the event filter. Both
        // football events therefore return, one from another date.
        popup(R.id.cb_1).findViewById(R.id.tv_cancel).performClick();
        Servers.waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Men's Football Group Match", "Men's Football Final"), events());

        // Resetting the event filter to All and then choosing a venue leaves that venue's single
        // event.
        pick(R.id.cb_2, "All");
        pick(R.id.cb_3, "Wuhan Sports Center Gymnasium");
        assertEquals(Arrays.asList("Men's Boxing 69kg Round of 16"), events());
        Screens.show(main);
    }

    @Test
    public void theSchedulePagesOnAndSaysWhenAFilterOrAPageHasNoEvents() {
        // Five heats join the six seeded events, making 11. The first page shows 10, the drag
        // loads the 11th, and the page after that is empty.
        for (int i = 1; i <= 5; i++) {
            JsonObject heat = new JsonObject();
            heat.addProperty("eventForeginName", "Swimming Heat " + i);
            heat.addProperty("eventDateTime", "2019-10-24 09:0" + i + ":00");
            heat.addProperty("eventCategoryId", 5);
            heat.addProperty("eventVenueId", 5);
            servers.server.data.getAsJsonArray("events").add(heat);
        }
        openTheGamesTab();
        assertEquals(10, list.getCount());
        list.setSelection(9);
        Screens.drag(games.findViewById(R.id.refresh), -600);
        Servers.waitFor(() -> list.getCount() == 11);
        assertEquals("Men's Football Final", events().get(10));

        list.setSelection(10);
        Screens.drag(games.findViewById(R.id.refresh), -600);
        // An empty page keeps the 11 rows already shown and is reported only by a toast.
        Servers.waitFor(() -> "There is no data on the current page".equals(Screens.toast()));
        assertEquals(11, list.getCount());

        // Event and venue filters with no event in common empty the list. They show a different
        // toast from the one for an empty page.
        pick(R.id.cb_2, "Tennis");
        pick(R.id.cb_3, "Tazihu Sports Center");
        assertEquals("No data available for the time being", Screens.toast());
        assertEquals(0, list.getCount());
    }
}
