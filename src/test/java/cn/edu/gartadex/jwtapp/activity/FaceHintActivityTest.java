/*
 * Tests the face-check hint screen in two roles: raising a level-one user to level two, and
 * sending each caller on to its next screen after a passed check. The first test sets the server
 * record to level one before logging in and stores a nationality preference. It then reaches the
 * hint through the real-name overview. Success is read from the toast, the User instance and the
 * server record. The second test builds the hint directly with each "from" value and checks which
 * activity it starts once the check passes.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.traffic.TrafficSplashActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceHintActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theFaceOfALevelOneUserRaisesTheLevelToTwo() {
        // Edited before logIn so that the app loads level one for this user.
        servers.server.userBy("token", "seed-token-2").addProperty("realNameLevel", 1);
        servers.logIn("seed-token-2");
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "nationality", "china");
        RealNameAuthenticationActivity overview = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        overview.findViewById(R.id.rl_level2).performClick();
        FaceHintActivity hint = Screens.next();
        Screens.show(hint);
        hint.findViewById(R.id.btn_start_check).performClick();
        // Answers the check the button started; the hint can finish only after that result
        // arrives.
        Screens.nextForResult(hint);
        Servers.waitFor(hint::isFinishing);

        assertEquals("认证成功！", Screens.toast());
        // Both the in-app user and the server record must show level 2.
        assertEquals(2, User.getInstance().getRealNameLevel());
        assertEquals(2, servers.server.userBy("token", "seed-token-2").get("realNameLevel").getAsInt());
    }

    @Test
    public void afterTheFaceEachCallerContinuesToItsScreen() {
        servers.logIn("seed-token-1");
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is a "from" value and the screen expected after the check.
        Object[][] routes = {
                {"changeTextPassword", ChangePasswordActivity.class},
                {"changeGesturePassword", GestureSetActivity.class},
                {"inviteCertExplain", InviteCertActivity.class},
                {"invitedCertExplain", InvitedCertActivity.class},
                {"traffic", TrafficSplashActivity.class}};
        for (Object[] route : routes) {
            // A fresh hint is built for every route, so each run reads its own "from" extra.
            FaceHintActivity hint = Robolectric.buildActivity(FaceHintActivity.class,
                    new Intent(app, FaceHintActivity.class).putExtra("from", (String) route[0])).setup().get();
            hint.findViewById(R.id.btn_start_check).performClick();
            Screens.nextForResult(hint);
            Servers.waitFor(hint::isFinishing);
            // The application's queue records the screen the hint started as it finished, so the
            // next intent there is compared to the route's class.
            assertEquals(((Class<?>) route[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
