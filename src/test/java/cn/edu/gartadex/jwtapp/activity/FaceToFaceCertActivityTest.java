/*
 * Tests the face-to-face screen, which turns a scanned text into an action by its format. Web
 * login URLs and v1 JSON codes with a qrType are covered, along with department codes with a type,
 * person codes, and AES-encrypted payment codes. Each test opens the screen as the seed user. The
 * scan helper injects text as a scanner result, and face() passes the face check when a code asks
 * for one. Outcomes are read from toasts, from the next screens started, and from the fake
 * server's data. That data holds the "qrCodes", "operations", "payOrders" and the old-version
 * device list.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.insurance.WebViewActivity;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.service.MqttMessageService;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static cn.edu.gartadex.jwtapp.Screens.nextWhenStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceToFaceCertActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * The Robolectric application, used both to build intents and to read which screens were
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the face-to-face screen as the home tab does, logged in as the seed user. */
    private FaceToFaceCertActivity open() {
        servers.logIn();
        // Stores a nationality preference on top of the login before the screen is built.
        SharedPreferencesUtil.putString(app, "nationality", "china");
        return Robolectric.buildActivity(FaceToFaceCertActivity.class).setup().get();
    }

    /** Taps the scan button and hands the scanned text back the way zxing's IntentIntegrator does. */
    private static void scan(FaceToFaceCertActivity screen, String text) {
        screen.findViewById(R.id.iv_face_qrcode_scan).performClick();
        // The scan button must launch the scanner; its intent is then answered directly with
        // RESULT_OK and the text in the zxing result extra.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(QrcodeScanActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text));
    }

    /** Passes the face check the screen asked for. */
    private static void face() {
        // Drains the main looper first, so the hint started in reply to the scan exists before
        // Screens.next picks it up.
        shadowOf(Looper.getMainLooper()).idle();
        FaceHintActivity hint = Screens.next();
        hint.findViewById(R.id.btn_start_check).performClick();
        Screens.nextForResult(hint);
    }

    /**
     * Linear search of the server's "qrCodes" by codeId; an unknown id fails the test, with that
     * id as the message.
     */
    private JsonObject code(String codeId) {
        for (JsonElement code : servers.server.data.getAsJsonArray("qrCodes")) {
            if (code.getAsJsonObject().get("codeId").getAsString().equals(codeId)) {
                return code.getAsJsonObject();
            }
        }
        throw new AssertionError(codeId);
    }

    /**
     * Polls until the code carries "authorisedBy", then returns the authorising id.
     */
    private String authorisedBy(String codeId) {
        Servers.waitFor(() -> code(codeId).has("authorisedBy"));
        return code(codeId).get("authorisedBy").getAsString();
    }

    /**
     * Number of entries in the server's "operations" log, used to count how many actions were
     * recorded.
     */
    private int operations() {
        return servers.server.data.getAsJsonArray("operations").size();
    }

    @Test
    public void theScreenShowsMyQrCode() {
        FaceToFaceCertActivity screen = open();
        Screens.show(screen);
        assertTrue(Screens.texts(screen).contains("张三"));
        // The personal QR code must be rendered as a bitmap.
        assertTrue(((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aWebLoginCodeIsAuthorisedWithAndWithoutTheFace() {
        FaceToFaceCertActivity screen = open();
        // face=0 authorises without a face check, while face=1 goes through face() below.
        scan(screen, "https://open.sample-eid.example/code/scanCode/login?uuid=web-7f3a9c&face=0");
        assertEquals("E4201020000000001", authorisedBy("web-7f3a9c"));
        Servers.waitFor(() -> "授权成功!".equals(Screens.toast()));

        // The previous authorisation is removed so that the next wait sees only the new one.
        code("web-7f3a9c").remove("authorisedBy");
        scan(screen, "https://open.sample-eid.example/code/scanCode/login?uuid=web-7f3a9c&face=1");
        face();
        assertEquals("E4201020000000001", authorisedBy("web-7f3a9c"));

        // A code without "face" asks for the face too.
        code("web-7f3a9c").remove("authorisedBy");
        scan(screen, "https://open.sample-eid.example/code/scanCode/login?uuid=web-7f3a9c");
        face();
        assertEquals("E4201020000000001", authorisedBy("web-7f3a9c"));
    }

    @Test
    public void unknownCodesShowTheirMessageAndChangeNothing() {
        FaceToFaceCertActivity screen = open();
        // The whole server data is serialised before the scans and compared afterwards, so any
        // write caused by an invalid code fails the test.
        String seed = servers.server.data.toString();
        scan(screen, "hello world");
        assertEquals("二维码格式无效！", Screens.toast());
        // JSON that matches none of the known layouts is refused with the same message as plain
        // text.
        scan(screen, "{\"name\":\"x\"}");
        assertEquals("二维码格式无效！", Screens.toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(seed, servers.server.data.toString());
    }

    @Test
    public void v1CodesLogInShowTheOtherPersonBindTheDeviceAndThePolice() throws Exception {
        FaceToFaceCertActivity screen = open();
        scan(screen, "{\"qrType\":0,\"codeId\":\"login-5521\"}");
        assertEquals("E4201020000000001", authorisedBy("login-5521"));
        Servers.waitFor(() -> "授权成功！".equals(Screens.toast()));

        // 李四's phone shows his code; his answer to the request is what the second scan shows.
        servers.server.userBy("telephone", "13800000002").addProperty("token", "token-lisi");
        // OldApp.post sends the request as the other phone would; the codeId in its response is
        // the code that phone displays.
        String codeId = new JsonParser().parse(OldApp.post(servers, "code/userCode", "{\"token\":\"token-lisi\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("codeId").getAsString();
        scan(screen, "{\"qrType\":1,\"codeId\":\"" + codeId + "\"}");
        // Until the other phone answers the request, a scan of its code fails with the rescan
        // message.
        Servers.waitFor(() -> "请求授权失败，请重新扫描！".equals(Screens.toast()));
        // Storing the code against the other user's token is that phone's answer, so the next scan
        // shows that person's details.
        OldApp.post(servers, "memcache/setMemcachedCode", "{\"token\":\"token-lisi\",\"data\":\"" + codeId + "\"}");
        scan(screen, "{\"qrType\":1,\"codeId\":\"" + codeId + "\"}");
        Servers.waitFor(() -> Screens.texts(screen).contains("姓名：李四\n手机号：13800000002\n身份证号：420106198505052345"));
        // The details dialog is closed so that later dialog lookups do not find it.
        ShadowDialog.getLatestDialog().dismiss();

        // The first device in the old-version list is the one the qrType 2 and 3 scans name.
        JsonObject device = servers.server.data.getAsJsonObject("oldVersion").getAsJsonArray("devices").get(0).getAsJsonObject();
        scan(screen, "{\"qrType\":2,\"auth\":0,\"codeId\":\"DEV-HALL-0001\"}");
        Servers.waitFor(() -> device.get("pushed").isJsonObject());
        // "pushed" is reset to JSON null, so the wait after the auth 1 scan can only see a new
        // push.
        device.add("pushed", com.google.gson.JsonNull.INSTANCE);
        scan(screen, "{\"qrType\":2,\"auth\":1,\"codeId\":\"DEV-HALL-0001\"}");
        face();
        Servers.waitFor(() -> device.get("pushed").isJsonObject());
        // The push made after the face check carries the seed user's id number.
        assertEquals("420102199001011234", device.getAsJsonObject("pushed").get("idNum").getAsString());

        scan(screen, "{\"qrType\":3,\"codeId\":\"DEV-HALL-0001\"}");
        Servers.waitFor(() -> "扫码成功！".equals(Screens.toast()));
        // The second qrType 3 scan of the same device is refused as a repeated link.
        scan(screen, "{\"qrType\":3,\"codeId\":\"DEV-HALL-0001\"}");
        Servers.waitFor(() -> "扫码失败，请勿重复关联！".equals(Screens.toast()));
        // Entries are logged asynchronously: waiting for at least four, then asserting exactly
        // four, also catches extra entries, and the log is printed if it fails.
        Servers.waitFor(() -> operations() >= 4);
        assertEquals(servers.server.data.getAsJsonArray("operations").toString(), 4, operations());
    }

    @Test
    public void theAdminCodeOfThePoliceHiveLogsInAfterTheFace() {
        FaceToFaceCertActivity screen = open();
        // This admin code first asks for confirmation in a dialog; its positive button leads to
        // the face check.
        scan(screen, "https://policehc.sample-eid.example/admin/login?uuid=hive-admin-42");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        face();
        assertEquals("E4201020000000001", authorisedBy("hive-admin-42"));
        Servers.waitFor(() -> "授权成功！".equals(Screens.toast()));
    }

    /**
     * Shared department and cid fields; the A3 prompt names the first slash-separated segment of
     * dept.
     */
    private static final String DEPT = "\"dept\":\"示例公安局/户政科/一号窗口\",\"cid\":\"c-001\"";

    @Test
    public void departmentCodesAreSignedAndSentThroughTheGatewayAndA3ShowsTheDepartmentCode() {
        FaceToFaceCertActivity screen = open();
        // Type A1 with face "0" authorises at once and logs the first operation.
        scan(screen, "{\"type\":\"A1\",\"face\":\"0\"," + DEPT + "}");
        Servers.waitFor(() -> "授权成功！".equals(Screens.toast()) && operations() == 1);

        // Type A2 with face "1" goes through the face check before logging the second operation.
        scan(screen, "{\"type\":\"A2\",\"face\":\"1\"," + DEPT + "}");
        face();
        Servers.waitFor(() -> operations() == 2);

        // Type A3 asks for consent in a dialog; confirming it opens the screen that displays the
        // department code.
        scan(screen, "{\"type\":\"A3\",\"face\":\"0\"," + DEPT + "}");
        Servers.waitFor(() -> Screens.texts(screen).contains("示例公安局 将获取您的身份信息"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeptA3QrCodeDisplayActivity display = Screens.next();
        Screens.show(display);
        assertTrue(Screens.texts(display).contains("示例公安局 可通过二维码识别您的信息，请放心使用"));

        // A dept whose name the server does not know is refused before anything is logged.
        scan(screen, "{\"type\":\"A1\",\"face\":\"0\",\"dept\":\"无名单位/x/y\",\"cid\":\"c-9\"}");
        Servers.waitFor(() -> "单位信息出错！".equals(Screens.toast()));
        // Changing the user's "mid" on the server makes the signature check fail for an otherwise
        // valid code.
        servers.server.userBy("eid", "E4201020000000001").addProperty("mid", "M-changed");
        scan(screen, "{\"type\":\"A1\",\"face\":\"0\"," + DEPT + "}");
        Servers.waitFor(() -> "数字签名出错！".equals(Screens.toast()));
        // Only the A1, A2 and A3 scans logged operations; the two refused scans added none.
        assertEquals(3, operations());
    }

    @Test
    public void aPersonCodeShowsMyIdentityOnTheOtherPersonsPhone() {
        // The other phone's message service must have subscribed to its NEED_CERT topic before the
        // scan, so that the push has a listener.
        Intent theirApp = new Intent(app, MqttMessageService.class).putExtra("topic", new String[]{"person/E4201060000000002/NEED_CERT"});
        org.robolectric.android.controller.ServiceController<MqttMessageService> service = Robolectric.buildService(MqttMessageService.class, theirApp).create().startCommand(0, 1);
        Servers.waitFor(() -> servers.subscriptions.contains("person/E4201060000000002/NEED_CERT"));

        FaceToFaceCertActivity screen = open();
        scan(screen, "{\"type\":\"A4\",\"eid\":\"E4201060000000002\"}");
        face();
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still take it once
        // it is the expected screen.
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && PersonCertUserInfoActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        PersonCertUserInfoActivity shown = Screens.next();
        assertTrue(Screens.texts(shown).containsAll(java.util.Arrays.asList("张三", "13800000001", "420102199001011234")));
        Servers.waitFor(() -> "授权成功！".equals(Screens.toast()));
        // Destroying the service ends its subscription with this test.
        service.destroy();
    }

    /** The payment code's text as the fee office makes it: AES with the app's key, in Base64. */
    private static String payCode(String codeId, String type) throws Exception {
        // ECB with PKCS5 padding and the app's fixed key, with the ciphertext then Base64-encoded.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("GttyGddXfqVa9450".getBytes(StandardCharsets.UTF_8), "AES"));
        // The inner object is itself a JSON string under "pay", so its quotes are escaped twice,
        // once for Java and once for the outer JSON: codeId "x" with type "t" gives
        // {"pay":"{\"codeId\":\"x\",\"BK_TYPE\":\"t\"}"}.
        String plain = "{\"pay\":\"{\\\"codeId\\\":\\\"" + codeId + "\\\",\\\"BK_TYPE\\\":\\\"" + type + "\\\"}\"}";
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aDogLicenceCodeLeadsToThePayPageWhichStaysUnpaidAndItsAdOpensTheInsurancePage() throws Exception {
        FaceToFaceCertActivity screen = open();
        // The BK_TYPE "gz_Type" selects the licence fee form; the name and id number typed next
        // are the seed user's.
        scan(screen, payCode("dog-2024-0098", "gz_Type"));
        IdCardPayActivity form = Screens.next();
        Screens.type(form, R.id.et_name, "张三");
        Screens.type(form, R.id.et_id_card, "420102199001011234");
        form.findViewById(R.id.btn_enter).performClick();
        // nextWhenStarted is used here because the order screen appears only after the form's
        // request returns.
        IdCardPayInfoEnterActivity order = nextWhenStarted();
        Screens.show(order);
        assertTrue(Screens.texts(order).contains("300.0元"));
        // A payment method is picked before going to pay, and it is stored as the order's payType.
        order.findViewById(R.id.tv_alipay).performClick();
        order.findViewById(R.id.btn_go_pay).performClick();
        PayH5Activity page = nextWhenStarted();
        JsonObject stored = servers.server.data.getAsJsonArray("payOrders").get(0).getAsJsonObject();
        // The pay page loads exactly the payUrl the server stored for the order.
        assertEquals(stored.get("payUrl").getAsString(), shadowOf((WebView) page.findViewById(R.id.wv_pay)).getLastLoadedUrl());
        assertEquals("alipay", stored.get("payType").getAsString());

        // Backing out of the pay page shows a dialog whose advertising image opens the insurance
        // web page.
        page.findViewById(R.id.rl_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_advertising).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Leaving the page does not mark the stored order as paid.
        assertFalse(stored.get("paid").getAsBoolean());
        Servers.waitFor(() -> operations() == 1);
    }

    @Test
    public void anIdCardFeeCodeLeadsToThePayPageOrIsFreeForTheZeroFee() throws Exception {
        FaceToFaceCertActivity screen = open();
        // The BK_TYPE "bk_Type" selects the id-card fee form with fee radio buttons instead of
        // name fields.
        scan(screen, payCode("idcard-window-03", "bk_Type"));
        IdCardPayActivity form = Screens.next();
        form.findViewById(R.id.rb_twenty).performClick();
        form.findViewById(R.id.btn_enter).performClick();
        IdCardPayInfoEnterActivity order = Screens.next();
        assertTrue(Screens.texts(order).contains("20元"));
        order.findViewById(R.id.btn_go_pay).performClick();
        PayH5Activity page = nextWhenStarted();
        assertEquals(servers.server.data.getAsJsonArray("payOrders").get(0).getAsJsonObject().get("payUrl").getAsString(),
                shadowOf((WebView) page.findViewById(R.id.wv_pay)).getLastLoadedUrl());

        // The fee form is still open after the first order, so the same form is reused with the
        // zero fee.
        form.findViewById(R.id.rb_zero).performClick();
        form.findViewById(R.id.btn_enter).performClick();
        IdCardPayInfoEnterActivity free = Screens.next();
        free.findViewById(R.id.btn_go_pay).performClick();
        // With the zero fee the order finishes without a pay page and only shows the success
        // toast.
        Servers.waitFor(free::isFinishing);
        assertEquals("0元支付成功！", Screens.toast());
    }
}
