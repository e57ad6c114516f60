/*
 * Moves the first seeded event to today at 15:00, chooses the Chinese version through the
 * nationality preference, and builds the main screen. From that screen the test taps the Games
 * entry, the venues entry and the opening-ceremony row in turn, checking each screen's text. The
 * last step follows the ceremony page's button to the stadium screen.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Games entries of the Chinese version's home tab. */
@RunWith(RobolectricTestRunner.class)
public class CHomeActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theChineseGamesHomeVenuesAndTheOpeningCeremonyPageLeadingToTheStadium() {
        // Only the day part comes from the formatter, and the time is appended, so the event
        // counts as today's whatever day the test runs.
        servers.server.data.getAsJsonArray("events").get(0).getAsJsonObject()
                .addProperty("eventDateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 15:00:00");
        Application app = RuntimeEnvironment.getApplication();
        // The preference is stored before the activity is built, so it is in place when the main
        // screen is created.
        SharedPreferencesUtil.putString(app, "nationality", "china");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Discarding the activities started during start-up means the next started activity is the
        // screen opened by the following tap.
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(R.id.ll_c1).performClick();
        CHomeActivity games = Screens.next();
        // The test waits for both a today's-event name and a medal country, because the screen
        // fills from server answers after it opens.
        Servers.waitFor(() -> Screens.texts(games).contains("男子足球小组赛") && Screens.texts(games).contains("巴西"));
        Screens.show(games);
        // Each medal row flattens to rank, country, three counts and their total, for example 133
        // + 64 + 42 = 239 for the first row.
        assertEquals(Arrays.asList("1", "中国", "133", "64", "42", "239", "2", "俄罗斯", "51", "53", "57", "161",
                "3", "巴西", "21", "31", "36", "88"), Screens.texts(games.findViewById(R.id.lv_1)));
        assertTrue(Screens.texts(games).containsAll(Arrays.asList("奖牌榜", "今日赛事", "武汉体育中心体育场", "求助报警")));

        // The venues and ceremony entries are tapped on the main screen again, because they belong
        // to its tabs and not to the Games screen.
        main.findViewById(R.id.ll_c3).performClick();
        VenuesActivity venues = Screens.next();
        Servers.waitFor(() -> Screens.texts(venues).contains("塔子湖体育中心"));
        assertTrue(Screens.texts(venues).containsAll(Arrays.asList("场馆介绍", "后湖", "沌口", "光谷", "黄家湖", "排球")));

        main.findViewById(R.id.rl_militarycames).performClick();
        OpeningCeremonyDetailsActivity ceremony = Screens.next();
        ceremony.findViewById(R.id.bt_goto).performClick();
        StadiumActivity stadium = Screens.next();
        Screens.show(stadium);
        // Reading the whole decor view shows that the stadium screen has only its title as text.
        assertEquals(Arrays.asList("开幕式场馆"), Screens.texts(stadium.getWindow().getDecorView()));
    }
}
