/*
 * Taps the home scan button while logged in and answers the scanner screen with a login code. It
 * then checks the success toast and that the server data records the authorising user on the
 * scanned QR code.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.QrcodeScanActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentScanTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theHomeScanButtonDispatchesTheScannedCode() {
        MainActivity main = HomeFragmentTest.homeWithLocationDenied("18°");
        servers.logIn();
        main.findViewById(R.id.iv_qrcode_scan).performClick();
        Intent scanner;
        // Skips recorded start intents that have no component, such as permission requests, until
        // the scanner's own intent comes up.
        do {
            scanner = shadowOf(main).getNextStartedActivity();
        } while (scanner.getComponent() == null);
        assertEquals(QrcodeScanActivity.class.getName(), scanner.getComponent().getClassName());
        // The scan result is a JSON text holding qrType 0 and a code id, passed under the zxing
        // scan result extra.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "{\"qrType\":0,\"codeId\":\"login-5521\"}"));
        Servers.waitFor(() -> "授权成功！".equals(Screens.toast()));
        // The server data keeps who authorised the code, and that value is read back here.
        assertEquals("E4201020000000001", servers.server.data.getAsJsonArray("qrCodes").get(1).getAsJsonObject().get("authorisedBy").getAsString());
    }
}
