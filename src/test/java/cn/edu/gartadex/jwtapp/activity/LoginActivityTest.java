/*
 * Robolectric test of password log-in for a returning user whose telephone is saved in
 * preferences. A wrong password leaves the user without a token and keeps the screen open. The
 * right password sets the token from the server record, opens the main screen and starts the
 * location service with its interval extra.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.LocationService;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void aReturningUserLogsInWithThePasswordAfterAWrongOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The telephone is saved before the restart so the log-in screen can prefill it, which the
        // next assertion checks.
        SharedPreferencesUtil.putString(app, "telephone", "13800000001");
        LoginActivity login = Accounts.restart();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_telephone)).getText().toString());

        // abc12346 differs from the seeded abc12345 only in its last digit.
        type(login, R.id.et_passwd, "abc12346");
        login.findViewById(R.id.btn_login).performClick();
        Servers.waitFor(() -> Screens.toasts().contains("账号或密码错误！"));
        assertNull(User.getInstance().getToken());
        assertFalse(login.isFinishing());

        type(login, R.id.et_passwd, "abc12345");
        login.findViewById(R.id.btn_login).performClick();
        Servers.waitFor(login::isFinishing);
        assertEquals(servers.server.userBy("telephone", "13800000001").get("token").getAsString(), User.getInstance().getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Several services may start, so the loop keeps the last LocationService intent among
        // them.
        Intent location = null;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            if (service.getComponent().getClassName().equals(LocationService.class.getName())) {
                location = service;
            }
        }
        // No "emphasisPerStatus" is sent, so the user keeps "0": a fix every 900000 ms.
        assertEquals(900000, location.getIntExtra("selp", 0));
        // The host starts it; the location fix itself is a device that does not report here.
        assertTrue(Screens.startServices());
    }
}
