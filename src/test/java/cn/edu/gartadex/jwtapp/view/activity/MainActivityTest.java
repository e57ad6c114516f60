/*
 * Tests the scanner on the main screen. The scan button starts the camera screen, and the test
 * hands a QR text back as that screen's result. The JSON in the text picks the action by qrType:
 * type 2 pushes the user's identity to a device after a face check, and type 3 binds the device to
 * the account. Results are checked by toast and in the first device record on the server.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Taps the scan button; the camera screen opens and reads this QR text. */
    private static void scan(MainActivity main, String text) {
        OldApp.click(main, R.id.headbar_right_imagebutton);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomScanActivity.class.getName(), camera.getComponent().getClassName());
        // receiveResult delivers the text under the zxing result key as if the camera screen had
        // returned it, so no camera runs.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
    }

    private JsonObject device() {
        // The first seeded device; its pushed and bound members hold what the server received.
        return servers.server.data.getAsJsonObject("oldVersion").getAsJsonArray("devices").get(0).getAsJsonObject();
    }

    @Test
    public void scanningADeviceCodePushesMyIdentityToTheDeviceAfterTheFaceCheck() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Here the push goes through a face check. When the face screen finishes, a success toast
        // shows and the device holds the user's name.
        scan(main, "{\"qrType\":2,\"codeId\":\"DEV-HALL-0001\",\"auth\":1}");

        QAActivity face = Screens.next();
        OldApp.click(face, R.id.qa_commit);
        OldApp.faceCheck(face);
        Servers.waitFor(face::isFinishing);
        assertEquals("信息推送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", device().getAsJsonObject("pushed").get("name").getAsString());
    }

    @Test
    public void aDeviceIsBoundOnceAndAnUnknownCodeIsRefused() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        scan(main, "{\"qrType\":3,\"codeId\":\"DEV-HALL-0001\"}");
        Servers.waitFor(() -> "扫码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second bind of the same device is refused as a repeat, and an unknown code fails for
        // both types. The device keeps exactly one binding.
        scan(main, "{\"qrType\":3,\"codeId\":\"DEV-HALL-0001\"}");
        Servers.waitFor(() -> "扫码失败，请勿重复关联!".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, "{\"qrType\":3,\"codeId\":\"DEV-UNKNOWN\"}");
        Servers.waitFor(() -> "扫码失败，二维码无效!".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, "{\"qrType\":2,\"codeId\":\"DEV-UNKNOWN\",\"auth\":0}");
        Servers.waitFor(() -> "推送失败，请重新扫码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, device().getAsJsonArray("bound").size());
    }
}
