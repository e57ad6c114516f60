package cn.edu.gartadex.jwtapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.RequestPermissionsHelpActivity;
import cn.edu.gartadex.jwtapp.activity.military.SelectGenderActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity and drives a first start to the main
 * screen, printing each screen with its texts and saving its picture under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void firstStartReachesTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest, so the test starts whatever activity the
        // app declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Screens.launch(launcher);
        Screens.show(splash);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.btn_pos).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean(app, "consentAgreement", false));
        RequestPermissionsHelpActivity permissions = Screens.next();
        Screens.answerPermissions(permissions, true);
        // Two seconds of main-looper time let any work posted with a delay of up to two seconds
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // startServices runs on every check of the condition, so services requested during the
        // wait are also started. The wait ends once MODUL_DZZH is stored and both topics are
        // subscribed.
        Servers.waitFor(() -> Screens.startServices() && !SharedPreferencesUtil.getString(app, "MODUL_DZZH", "").isEmpty()
                && servers.subscriptions.containsAll(Arrays.asList("person", "person/0000000000000000")));
        assertEquals("1", SharedPreferencesUtil.getString(app, "MODUL_ZJRZ", ""));
        assertTrue(new File(app.getDatabasePath("city.db").getPath()).length() > 0);

        // Screens.next starts the oldest pending activity request, so these calls must follow the
        // app's own order of screens.
        SelectGenderActivity select = Screens.next();
        Screens.show(select);
        select.findViewById(R.id.btn_china).performClick();
        assertEquals("china", SharedPreferencesUtil.getString(app, "nationality", ""));
        MainActivity main = Screens.next();
        // The main screen's permission request is denied. The test then waits until the screen
        // shows the 18° text.
        Screens.answerPermissions(main, false);
        Servers.waitFor(() -> Screens.texts(main).contains("18°"));
        Screens.show(main);
    }
}
