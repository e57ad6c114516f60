/*
 * Robolectric tests of gesture-pattern setup, change and log-in, run against the test server rule
 * with the user singleton reset before each test. The first test turns the gesture on from
 * security settings, draws the same pattern twice, restarts, logs in by gesture and then switches
 * the gesture off. The second test changes an existing gesture after checking the old one. The
 * third tries gesture log-in with a wrong pattern and for a user whose gesture is closed. Patterns
 * are drawn as sequences of grid points, and the server's stored user record is read back to see
 * what was saved.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static cn.edu.gartadex.jwtapp.activity.Accounts.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureSetActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void freshStart() {
        User.getInstance().resetUser();
    }

    @Test
    public void aGestureIsSetUsedToLogInOnTheNextStartAndClosed() {
        // The record is fetched once and read again after each step; the later assertions expect
        // it to reflect what the server wrote in the meantime.
        JsonObject stored = servers.server.userBy("telephone", "13800000001");
        Accounts.logIn("13800000001", "abc12345");
        SecuritySettingActivity settings = Accounts.fromMyTab(R.id.rl_security_setting);
        assertFalse(((Switch) settings.findViewById(R.id.switch_gesture)).isChecked());
        settings.findViewById(R.id.switch_gesture).performClick();
        GestureSetActivity set = Screens.next();
        draw(set, 1, 2, 3, 6, 9);
        // After the first drawing the hint asks for the pattern again, and the second drawing must
        // match it.
        assertEquals("再绘制解锁图案", ((TextView) set.findViewById(R.id.tv_hint_text)).getText().toString());
        draw(set, 1, 2, 3, 6, 9);
        Servers.waitFor(set::isFinishing);
        // Points 1, 2, 3, 6 and 9 are saved as their digits joined into one string: 12369.
        assertEquals("12369", stored.get("gesture").getAsString());

        LoginActivity login = Accounts.restart();
        login.findViewById(R.id.tv_gesture_login).performClick();
        GestureLoginActivity gestureLogin = Screens.next();
        draw(gestureLogin, 1, 2, 3, 6, 9);
        Servers.waitFor(gestureLogin::isFinishing);
        assertEquals(stored.get("token").getAsString(), User.getInstance().getToken());
        // A gesture log-in both sets the token from the server record and starts the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(gestureLogin).getNextStartedActivity().getComponent().getClassName());
        // The isGesturedLogin preference is true after a gesture log-in.
        assertTrue(SharedPreferencesUtil.getBoolean(RuntimeEnvironment.getApplication(), "isGesturedLogin", false));

        settings = Accounts.fromMyTab(R.id.rl_security_setting);
        assertTrue(((Switch) settings.findViewById(R.id.switch_gesture)).isChecked());
        settings.findViewById(R.id.switch_gesture).performClick();
        Servers.waitFor(() -> Screens.toasts().contains("手势密码关闭成功！"));
        // Closing the gesture sets isGestured to 0 on the server record.
        assertEquals(0, stored.get("isGestured").getAsInt());
        // The next start asks for the password again, not for the closed gesture.
        assertEquals(LoginActivity.class, Accounts.restart().getClass());
    }

    @Test
    public void resettingAGestureChecksTheOldPatternAndTheRepeat() {
        JsonObject stored = servers.server.userBy("telephone", "13800000002");
        Accounts.logIn("13800000002", "lisi2024");
        // This user already has the gesture 14789 stored, as a later assertion shows, so the
        // change screen first asks for it to be verified.
        Accounts.fromMyTab(R.id.rl_security_setting).findViewById(R.id.rl_gesture_change).performClick();
        GestureSetActivity set = Screens.next();
        TextView title = set.findViewById(R.id.tv_title);
        TextView hint = set.findViewById(R.id.tv_hint_text);
        assertEquals("验证手势密码", title.getText().toString());
        draw(set, 1, 2, 3);
        // A three-point pattern is rejected on the screen itself, with a hint that at least four
        // points are needed.
        assertEquals("密码链接点不能少于4个！", hint.getText().toString());
        draw(set, 1, 2, 3, 6);
        // 1-2-3-6 has four points, so it passes the length check, but it is not the stored pattern
        // and is refused as a wrong original gesture.
        Servers.waitFor(() -> Screens.toasts().contains("原始手势密码错误！"));
        draw(set, 1, 4, 7, 8, 9);
        // The correct old pattern switches the title to resetting the gesture, and the next two
        // drawings set the new one.
        Servers.waitFor(() -> "重置手势密码".equals(title.getText().toString()));

        draw(set, 3, 5, 7, 8);
        draw(set, 3, 5, 7, 9);
        // 3-5-7-8 and then 3-5-7-9 differ only in the last point, so the screen reports a mismatch
        // and the stored gesture stays 14789.
        assertEquals("两次密码不一致！", hint.getText().toString());
        assertEquals("14789", stored.get("gesture").getAsString());
        // The first drawing survives the mismatch: one more 3-5-7-8 completes the pair, finishes
        // the screen and saves 3578.
        draw(set, 3, 5, 7, 8);
        Servers.waitFor(set::isFinishing);
        assertEquals("3578", stored.get("gesture").getAsString());
    }

    @Test
    public void gestureLogInIsRefusedForAWrongPatternOrAClosedGesture() {
        // The telephone typed here decides whose gesture the next screen checks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.et_telephone, "13800000002");
        login.findViewById(R.id.tv_gesture_login).performClick();
        GestureLoginActivity gestureLogin = Screens.next();
        // This user's stored pattern is 14789, so the four points 1-4-7-8 are refused as a wrong
        // password.
        draw(gestureLogin, 1, 4, 7, 8);
        Servers.waitFor(() -> Screens.toasts().contains("密码错误！"));

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.et_telephone, "13800000001");
        login.findViewById(R.id.tv_gesture_login).performClick();
        gestureLogin = Screens.next();
        draw(gestureLogin, 1, 4, 7, 8, 9);
        // This user's gesture was never turned on in this test, so the log-in is refused as
        // gesture-not-enabled and no token is set.
        Servers.waitFor(() -> Screens.toasts().contains("未开启手势密码！"));
        assertEquals(null, User.getInstance().getToken());
    }
}
