/*
 * Tests the QR features of the Games home tab: showing the logged-in visitor's own code, and
 * scanning codes whose JSON type field decides what follows. Every scan goes through the scan
 * helper, which hands a zxing-style result back to the main screen as if the scanner activity had
 * returned. A person code of type A4 leads through the face check to a publish on the server's
 * broker. A department code of type A3 leads through a confirmation dialog to the department code
 * screen. The last test covers the login, account-status and format checks.
 */
package cn.edu.gartadex.jwtapp.activity.military.framgent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.DeptA3QrCodeDisplayActivity;
import cn.edu.gartadex.jwtapp.activity.FaceHintActivity;
import cn.edu.gartadex.jwtapp.activity.QrcodeScanActivity;
import cn.edu.gartadex.jwtapp.activity.military.Games;
import cn.edu.gartadex.jwtapp.activity.military.MLoginActivity;
import cn.edu.gartadex.jwtapp.activity.military.MQrcodeDisplayActivity;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visitor's own QR code and the scan on the Games home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Returns the first foreign user record in the server data. Changing its fields before login
     * changes what the app receives, as registerStatus does below.
     */
    private JsonObject anna() {
        return servers.server.data.getAsJsonArray("foreignUsers").get(0).getAsJsonObject();
    }

    /** Taps the scan button and hands the home tab what the scanner read, as zxing returns it. */
    private static void scan(MilitarymainActivity main, String text) {
        // Clearing toasts first means any toast read after the scan belongs to this scan.
        ShadowToast.reset();
        main.findViewById(R.id.img_2).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        // The scan button must start QrcodeScanActivity for a result. That result is then
        // delivered to the main screen with the scanned text and the QR_CODE format extras.
        assertEquals(QrcodeScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
    }

    @Test
    public void myCodeShowsMyStaticCodeAndAScannedPersonCodeGoesThroughMyFace() {
        MilitarymainActivity main = Games.logInAnna(Games.open());
        main.findViewById(R.id.img_3).performClick();
        MQrcodeDisplayActivity code = Screens.next();
        Screens.show(code);
        assertTrue(Screens.texts(code).containsAll(Arrays.asList("My two-dimensional code", "Anna", "anna.berg@example.com")));
        // The own-code image view must hold a bitmap drawable, so a code image has been set.
        assertTrue(((ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);

        // A concurrent map is used because the test polls it while the publish arrives from the
        // app's side.
        Map<String, String> published = new ConcurrentHashMap<>();
        BiConsumer<String, String> broker = servers.server.publisher;
        // Wraps the existing publisher. Every topic and payload is recorded, then passed on
        // unchanged, so the broker keeps working.
        servers.server.publisher = (topic, payload) -> {
            published.put(topic, payload);
            broker.accept(topic, payload);
        };
        // An A4 code carries a person eid. The face screen receives that eid with "v2Person" as
        // its origin.
        scan(main, "{\"type\":\"A4\",\"eid\":\"E4201020000000001\"}");
        FaceHintActivity face = Screens.next();
        assertEquals("v2Person", face.getIntent().getStringExtra("from"));
        assertEquals("E4201020000000001", face.getIntent().getStringExtra("eid"));
        face.findViewById(R.id.btn_start_check).performClick();
        // The face check opens its next screen and makes a request for a result. Answering that
        // request with RESULT_OK and no data lets the flow go on to publish.
        Screens.next();
        ShadowActivity.IntentForResult asked = shadowOf(face).getNextStartedActivityForResult();
        shadowOf(face).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The topic is built from the scanned eid as person/<eid>/NEED_CERT. The payload carries
        // the visitor's name, contact and ID card number as JSON.
        Servers.waitFor(() -> published.containsKey("person/E4201020000000001/NEED_CERT"));
        assertEquals("{\"name\":\"Anna Berg\",\"tel\":\"anna.berg@example.com\",\"idCard\":\"P12345678\"}",
                published.get("person/E4201020000000001/NEED_CERT"));
    }

    @Test
    public void aDepartmentA3CodeIsSignedByTheVisitorAndShowsTheDepartmentCode() {
        MilitarymainActivity main = Games.logInAnna(Games.open());
        // An A3 code names a department path made of slash-separated parts. The dialog text uses
        // only the first part.
        scan(main, "{\"type\":\"A3\",\"face\":\"0\",\"dept\":\"示例公安局/户政科/一号窗口\",\"cid\":\"c-001\"}");
        Servers.waitFor(() -> Screens.texts(main).contains("示例公安局 Will get your identity information"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeptA3QrCodeDisplayActivity display = Screens.nextWhenStarted();
        assertTrue(Screens.texts(display).contains("示例公安局 可通过二维码识别您的信息，请放心使用"));
    }

    @Test
    public void codesNeedALoginAnApprovedAccountAndAKnownFormat() {
        MilitarymainActivity guest = Games.open();
        // A guest who taps scan is sent to the Games login screen instead of the scanner.
        guest.findViewById(R.id.img_2).performClick();
        assertEquals(MLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // With registerStatus "0" the account counts as under review. The own-code button and an
        // A4 scan are then both refused with the same toast.
        anna().addProperty("registerStatus", "0");
        MilitarymainActivity main = Games.logInAnna(guest);
        main.findViewById(R.id.img_3).performClick();
        assertEquals("Account is under review!", Screens.toast());
        scan(main, "{\"type\":\"A4\",\"eid\":\"E4201020000000001\"}");
        assertEquals("Account is under review!", Screens.toast());
        // Text that is not a code gets the format toast even for an account under review. The
        // format is therefore checked before the account status.
        scan(main, "not a code");
        assertEquals("The two-dimensional code format is invalid!", Screens.toast());
    }
}
