/*
 * Tests logging in and keeping the session. A login survives the application starting again, and a
 * wrong password is refused. A session whose account expiry has passed is ended when a screen next
 * makes a request. The logged-in state is read through LoginManager, and the server's user record
 * is edited directly to force the expiry.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.LoginInfoJson;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void aCitizenLogsInWithPhoneAndPasswordAndIsStillLoggedInAfterARestart() {
        // The phone number is typed with spaces; the profile later shows it without them.
        OldApp.logIn("138 0000 0001", "abc12345");

        // a new process: nothing in memory, the application starts again
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clearing the in-memory user, resetting isInfoEnc and running onCreate again imitates a
        // new process, so what the profile shows must come from the stored login.
        app.setUser(new LoginInfoJson());
        MyApplication.isInfoEnc = false;
        app.onCreate();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3).performClick();
        Servers.waitFor(() -> Screens.texts(main).contains("张三"));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("13800000001"));
        assertTrue(texts.contains(main.getString(R.string.logout)));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnExpiredSessionSendsTheCitizenToLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.login_id, "13800000001");
        Screens.type(login, R.id.login_psw, "wrong-password");
        OldApp.click(login, R.id.login_btn);
        Servers.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(LoginManager.getInstance().isLogined());

        // Logging in also works with the identity number as the account.
        OldApp.logIn("420102199001011234", "abc12345");
        assertTrue(LoginManager.getInstance().isLogined());
        // Setting the account's expiry to a past time on the server makes the certificate screen's
        // request end the session. A toast is shown and the login screen is started.
        servers.server.userBy("telephone", "13800000001").addProperty("expiredTime", "2020-01-01 00:00:00");
        IDCardActivity cards = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        Servers.waitFor(() -> !LoginManager.getInstance().isLogined());
        assertEquals("账户过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }
}
