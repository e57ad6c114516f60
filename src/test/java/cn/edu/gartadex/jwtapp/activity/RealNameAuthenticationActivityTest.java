/*
 * Tests the real-name authentication overview for two seeded accounts picked by log-in token. The
 * first account has levels 1 and 2 marked, and its level-2 row starts FaceHintActivity with "from"
 * set to "level2". The second account has no marks, and its level-2 row is refused with a toast
 * until level 1 is tapped, which opens IdCardAuthenticationActivity. Each test logs in through the
 * Servers rule before it builds any activity.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theOverviewMarksTheUsersLevelsAndOpensTheFaceStep() {
        servers.logIn("seed-token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        // Idling the main looper finishes the switch to the My tab. Clearing the started-activity
        // queue then drops earlier launches, so Screens.next returns the activity started by the
        // authentication row.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.rl_real_name_authentication).performClick();
        RealNameAuthenticationActivity overview = Screens.next();
        Screens.show(overview);
        assertEquals(View.VISIBLE, overview.findViewById(R.id.iv_level1_auth_icon).getVisibility());
        assertEquals(View.VISIBLE, overview.findViewById(R.id.iv_level2_auth_icon).getVisibility());
        assertEquals(View.GONE, overview.findViewById(R.id.iv_level3_auth_icon).getVisibility());

        overview.findViewById(R.id.rl_level2).performClick();
        Intent face = shadowOf(overview).getNextStartedActivity();
        assertEquals(FaceHintActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("level2", face.getStringExtra("from"));
    }

    @Test
    public void aNewUserHasNoMarkAndMustPassLevelOneBeforeTheFace() {
        servers.logIn("seed-token-2");
        // Here the overview is built directly instead of through the My tab, since only its own
        // views and launches are checked.
        RealNameAuthenticationActivity overview = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        assertEquals(View.GONE, overview.findViewById(R.id.iv_level1_auth_icon).getVisibility());
        assertEquals(View.GONE, overview.findViewById(R.id.iv_level2_auth_icon).getVisibility());

        overview.findViewById(R.id.rl_level2).performClick();
        assertEquals("通过L1级认证，才可以进行L2认证！", Screens.toast());
        // A null intent shows that the refused level-2 tap started nothing.
        assertNull(shadowOf(overview).getNextStartedActivity());
        overview.findViewById(R.id.rl_level1).performClick();
        assertEquals(IdCardAuthenticationActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }
}
