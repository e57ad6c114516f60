package cn.edu.gartadex.jwtapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.RequestPermissionsHelpActivity;
import cn.edu.gartadex.jwtapp.activity.military.SelectGenderActivity;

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

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = new Servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void firstStartReachesTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Screens.launch(launcher);
        Screens.show(splash);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.btn_pos).performClick();
        RequestPermissionsHelpActivity permissions = Screens.next();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode, asked, granted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SelectGenderActivity select = Screens.next();
        Screens.show(select);
        select.findViewById(R.id.btn_china).performClick();
        MainActivity main = Screens.next();
        Servers.waitFor(() -> true);
        Screens.show(main);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
    }
}
