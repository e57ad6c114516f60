/*
 * Robolectric tests of the main screen: tab switching, the QR button's log-in check, the
 * version-update dialog and pushed messages. The server rule supplies the app-version data and a
 * publisher that sends messages on topics. After each tab click the test idles the main looper so
 * the fragment change has run before visible inspects the fragment manager. The update tests set
 * the server's versionCode to 2, one of them with force set. The message test logs in, waits for
 * the subscriptions, publishes on the person, device and department QR topics, and checks which
 * screen each message opens.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.fragment.DiscoveryFragment;
import cn.edu.gartadex.jwtapp.fragment.HomeFragment;
import cn.edu.gartadex.jwtapp.fragment.MessageFragment;
import cn.edu.gartadex.jwtapp.fragment.MyFragment;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Returns the first fragment in the manager that is visible, or null if none is.
     */
    private Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndTheQrButtonAsksForLoginFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment changes run on the main looper, so it is idled after each click before the
        // visible fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof HomeFragment);
        main.findViewById(R.id.ll_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof DiscoveryFragment);
        main.findViewById(R.id.ll_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof MessageFragment);
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof MyFragment);
        main.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof HomeFragment);

        // Without a token the QR button opens the log-in screen, and once a token is set it opens
        // the QR display instead.
        main.findViewById(R.id.ib_qrcode).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        User.getInstance().setToken("token");
        main.findViewById(R.id.ib_qrcode).performClick();
        assertEquals(QrcodeDisplayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedUpdateDownloadsWithoutAWayOut() throws Exception {
        JsonObject version = servers.server.data.getAsJsonObject("appVersion");
        // Setting versionCode to 2 is enough for the update dialog to appear, as the wait below
        // requires.
        version.addProperty("versionCode", 2);
        // force set to 1 makes the update forced, so the dialog's negative button is not shown.
        version.addProperty("force", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ProgressDialog is itself an AlertDialog, so it is excluded to wait for the update prompt
        // rather than a progress dialog.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is saved as mycards.apk in the app's external files directory.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "mycards.apk");
        Servers.waitFor(apk::exists);
        // The file's bytes, read as UTF-8, match what the test server returns for the
        // /download/jwtapp.apk path.
        assertEquals("stand-in download of /download/jwtapp.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anOptionalUpdateCanBeDeclined() {
        servers.server.data.getAsJsonObject("appVersion").addProperty("versionCode", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining an optional update closes the dialog once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messagesToMeOrThisDeviceOpenTheMessagesTabAndADepartmentCodeIsShown() {
        // The saved client id supplies the device part of the per-device topic, android_1 here.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "xClientId", "android_1");
        servers.logIn();
        // Messages are published only once the services have started and the per-device topic is
        // subscribed, so each message has a subscriber.
        Servers.waitFor(() -> Screens.startServices() && servers.subscriptions.contains("person/E4201020000000001/android_1"));
        for (String topic : new String[]{"person/E4201020000000001", "person/E4201020000000001/android_1"}) {
            // Each message has a sender, type 1 and one text, and both the person topic and the
            // device topic must open the messages tab.
            servers.server.publisher.accept(topic,
                    "{\"from\":\"E4201060000000002\",\"to\":\"" + topic + "\",\"type\":\"1\",\"with\":[\"你好\"]}");
            Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            MainActivity main = Screens.next();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(visible(main) instanceof MessageFragment);
            Servers.waitFor(() -> Screens.texts(main).contains("欢迎使用证照卡包"));
            // Drains the remaining started activities so the next pass of the loop, and the
            // department message after it, start from an empty queue.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the home tab's location permission request
            }
        }
        // A message on the DEPT_QRCODE topic opens DeptA3QrCodeDisplayActivity, which shows the
        // department name in front of a fixed sentence.
        servers.server.publisher.accept("person/E4201020000000001/DEPT_QRCODE", "{\"dept\":\"示例派出所\",\"message\":\"A3-0001\"}");
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        DeptA3QrCodeDisplayActivity shown = Screens.next();
        assertTrue(Screens.texts(shown).contains("示例派出所 可通过二维码识别您的信息，请放心使用"));
    }
}
