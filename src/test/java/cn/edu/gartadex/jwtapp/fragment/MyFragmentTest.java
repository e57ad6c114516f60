/*
 * Drives the main screen's "my" tab under Robolectric against the test server that the Servers
 * rule runs. Setup logs in as 13800000001, opens the tab and drains the main looper. Each test
 * then taps sign-in, log-out, version switch or about-us. Assertions read the UI (toasts through
 * Screens, panel visibility, the next screen) and also the server's record for that user, which
 * the tests read and write directly.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.AboutUsActivity;
import cn.edu.gartadex.jwtapp.activity.Accounts;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public final Servers servers = new Servers();
    /**
     * The server-side record of the logged-in user; a test writes signDate into it to act as
     * another phone, and tests read signDate and activeDegree back after the app's requests.
     */
    private JsonObject stored;
    private MainActivity main;

    @Before
    public void logInAndOpenTheMyTab() {
        // Clears the User singleton so a login or sign state left by an earlier test cannot carry
        // over.
        User.getInstance().resetUser();
        Accounts.logIn("13800000001", "abc12345");
        stored = servers.server.userBy("telephone", "13800000001");
        // setup() takes the activity through create, start and resume so the tab views exist
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        // Runs whatever the tab switch posted, so each test starts on a settled "my" tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the exact toast text among all toasts shown so far, which lets a test tell a first
     * toast from a repeat.
     */
    private int count(String toast) {
        return Collections.frequency(Screens.toasts(), toast);
    }

    @Test
    public void theDailySignInIsTakenOnce() {
        main.findViewById(R.id.iv_sign_in).performClick();
        // The sign-in goes to the server asynchronously, so the test waits for the success toast;
        // the record then holds today's date and activeDegree 5, up from 0.
        Servers.waitFor(() -> count("签到成功，活跃度+5！") == 1);
        assertEquals(LocalDate.now().toString(), stored.get("signDate").getAsString());
        assertEquals(5, stored.get("activeDegree").getAsInt());
        // The second tap is checked without waiting, so the refusal toast must appear during the
        // click itself, from the state the first sign-in left.
        main.findViewById(R.id.iv_sign_in).performClick();
        assertEquals(1, count("每天只能签到一次！"));
    }

    @Test
    public void aSignInAlreadyMadeTodayOnAnotherPhoneIsRefusedByTheServer() {
        // The record already says today but the app's local state does not, so the tap reaches the
        // server and the refusal has to come from its answer.
        stored.addProperty("signDate", LocalDate.now().toString());
        main.findViewById(R.id.iv_sign_in).performClick();
        Servers.waitFor(() -> count("每天只能签到一次！") == 1);
        // After the refusal, neither the server's activeDegree nor the local sign value has moved
        // from 0.
        assertEquals(0, stored.get("activeDegree").getAsInt());
        assertEquals(0, User.getInstance().getSign());
    }

    /** Confirms the dialog the tab shows. */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click handler posts work to the main looper, so the looper is drained
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutThenSwitchToTheForeignVersion() {
        main.findViewById(R.id.tv_logout).performClick();
        // Confirming the log-out clears the token and swaps the logged-in panel for the logged-out
        // one.
        confirm();
        assertNull(User.getInstance().getToken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_yes_login).getVisibility());

        main.findViewById(R.id.rl_change_other).performClick();
        confirm();
        // The default "" makes a missing preference fail the comparison rather than pass.
        assertEquals("other", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "nationality", ""));
        assertTrue(Screens.next() instanceof MilitarymainActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsOpensFromTheMyTab() {
        main.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = Screens.next();
        // The about screen must show the version label once it has opened.
        assertTrue(Screens.texts(about).contains("版本号 V1.0"));
    }
}
