/*
 * Exercises the Games main screen's side pane: asking for help at a venue found by search, logging
 * out, and switching to the Chinese version. The refusals are covered too, when no venue is chosen
 * or the search finds none. helpAt drives the help screen up to the point where a venue is chosen.
 * Each test reads what the app sent directly from the test server's JSON data, so the assertions
 * check requests as well as screens.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side pane of the Games version: help, log-out and the switch to the Chinese version. */
@RunWith(RobolectricTestRunner.class)
public class MilitarymainActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Clicks the positive button of the newest framework AlertDialog. It then idles the main
     * looper, so work posted by the click runs before the caller's next assertion.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens help from the pane, finds the venue by name and picks it. */
    static SeekHelpActivity helpAt(MilitarymainActivity main, String keyword, String venue) {
        main.findViewById(R.id.tv_5).performClick();
        SeekHelpActivity help = Screens.next();
        ((EditText) help.findViewById(R.id.et_place)).setText(keyword);
        help.findViewById(R.id.tv_search).performClick();
        // The search answers asynchronously, so the venue list is read only once its dialog is
        // showing. This result dialog is the support-library AlertDialog, not the framework one
        // that confirm() casts to.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.widget.ListView venues = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks each row whose text equals the venue name. When no row matches, nothing is
        // clicked and no venue is chosen.
        for (int i = 0; i < venues.getCount(); i++) {
            if (venue.equals(venues.getItemAtPosition(i))) {
                venues.performItemClick(null, i, i);
            }
        }
        return help;
    }

    @Test
    public void thePaneAsksForHelpLogsOutAndSwitchesToTheChineseVersion() {
        MilitarymainActivity main = Games.logInAnna(Games.open());
        SeekHelpActivity help = helpAt(main, "stadium", "Wuhan Sports Center Stadium");
        // Places the device at the given coordinates. The condition passed along is met once the
        // server holds at least one uploaded location.
        Screens.locate(30.5115, 114.1867, () -> servers.server.data.getAsJsonArray("locations").size() > 0);
        Screens.show(help);
        help.findViewById(R.id.btn_submit).performClick();
        // The help screen finishes after a successful submit, so once it is finishing the server's
        // helpCalls entry can be read.
        Servers.waitFor(help::isFinishing);
        JsonObject call = servers.server.data.getAsJsonArray("helpCalls").get(0).getAsJsonObject();
        // The picked venue must reach the server as id 2. The coordinates are compared with a 0.01
        // tolerance, so 30.5115 and 114.1867 match 30.51 and 114.19.
        assertEquals(2, call.get("venueId").getAsInt());
        assertEquals("F7520000000000001", call.get("eid").getAsString());
        assertEquals(30.51, call.get("latitude").getAsDouble(), 0.01);
        assertEquals(114.19, call.get("longitude").getAsDouble(), 0.01);
        assertEquals("F7520000000000001", servers.server.data.getAsJsonArray("locations").get(0).getAsJsonObject().get("eid").getAsString());
        assertEquals("The police have been called, please stay where you are", Screens.toast());

        // tv_6 logs out after confirmation. The user's name must vanish from the screen and the
        // stored token must become empty.
        main.findViewById(R.id.tv_6).performClick();
        confirm();
        assertFalse(Screens.texts(main).contains("Anna"));
        assertEquals("", Users.getInstance().getToken());

        // tv_4 switches versions after confirmation. It saves "china" as the nationality
        // preference, starts MainActivity and finishes the Games screen.
        main.findViewById(R.id.tv_4).performClick();
        confirm();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("china", SharedPreferencesUtil.getString(app, "nationality", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpNeedsAVenueFoundByNameAndAGrantedLocationIsNotAskedForAgain() {
        // No login here: help can still be opened, but submitting before a venue is chosen only
        // shows a toast.
        MilitarymainActivity main = Games.open();
        main.findViewById(R.id.tv_5).performClick();
        SeekHelpActivity help = Screens.next();
        help.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please search and choose your venue", Screens.toast());
        ((EditText) help.findViewById(R.id.et_place)).setText("airport");
        help.findViewById(R.id.tv_search).performClick();
        // A search with no match shows a toast, and no help call reaches the server.
        Servers.waitFor(() -> "No venue found".equals(Screens.toast()));
        assertEquals(0, servers.server.data.getAsJsonArray("helpCalls").size());

        // A second main screen built later in the same test must request no permission at all.
        MilitarymainActivity again = Robolectric.buildActivity(MilitarymainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
