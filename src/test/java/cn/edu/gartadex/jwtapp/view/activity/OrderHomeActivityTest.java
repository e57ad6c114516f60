/*
 * Exercises the ID-card fee flow. A business button on the home screen opens the scanner, and the
 * scan result carries the fee window's encrypted code. A valid code creates an order in the
 * Servers rule's payOrders and opens OrderPayActivity. From there the fee is paid through a web
 * page, a zero fee is confirmed directly, or backing out cancels the order; "my order" then shows
 * that last state with its status icon. Orders can also be made for another person after a name
 * and ID check, and open and order are static so OrderListActivityTest builds orders the same way.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static cn.edu.gartadex.jwtapp.Screens.nextWhenStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderHomeActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * The window code id the platform knows; windowCode wraps any id, and an id the platform does
     * not know is refused as an invalid code.
     */
    private static final String WINDOW = "idcard-window-03";

    private JsonArray orders() {
        return servers.server.data.getAsJsonArray("payOrders");
    }

    static OrderHomeActivity open() {
        OldApp.logIn("13800000001", "abc12345");
        return Robolectric.buildActivity(OrderHomeActivity.class).setup().get();
    }

    /** The fee window's code as it prints it: AES with the app's key, in Base64. */
    private static String windowCode(String codeId) throws Exception {
        // ECB with PKCS5 padding works on whole 16-byte blocks, and the 16-byte key gives AES-128;
        // Base64 turns the bytes into printable QR text.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("GttyGddXfqVa9450".getBytes(StandardCharsets.UTF_8), "AES"));
        // The outer object's "pay" value is itself a JSON string, hence the doubled escapes: for
        // WINDOW it reads {"pay":"{\"codeId\":\"idcard-window-03\",\"BK_TYPE\":\"bk_Type\"}"}.
        String plain = "{\"pay\":\"{\\\"codeId\\\":\\\"" + codeId + "\\\",\\\"BK_TYPE\\\":\\\"bk_Type\\\"}\"}";
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The scanner the screen opened hands the scanned text back the way zxing's IntentIntegrator does. */
    private static void scan(Activity screen, String text) {
        // This consumes the started scanner intent, so each scan needs a fresh button click before
        // it.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderScanActivity.class.getName(), scanner.getComponent().getClassName());
        // Robolectric does not carry results between activities by itself, so the scan result is
        // delivered by hand under zxing's result extra.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text));
    }

    /** A business button on the home screen, then the fee window's code scanned: the new order's pay screen. */
    static OrderPayActivity order(OrderHomeActivity home, int button) throws Exception {
        OldApp.click(home, button);
        scan(home, windowCode(WINDOW));
        return nextWhenStarted();
    }

    /** "My order" on the home screen, once its answer is shown. */
    private static OrderDetailActivity myOrder(OrderHomeActivity home) {
        OldApp.click(home, R.id.order_home_my_order_rl);
        OrderDetailActivity detail = Screens.next();
        // Either the detail or the empty view becoming visible means the platform has answered.
        Servers.waitFor(() -> detail.findViewById(R.id.rl_order_detail).getVisibility() == View.VISIBLE
                || detail.findViewById(R.id.ll_empty_order).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static int statusIcon(OrderDetailActivity detail) {
        // Compares the resource id the drawable was made from, since the image view holds only the
        // drawable.
        return shadowOf(((ImageView) detail.findViewById(R.id.order_detail_status_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aScannedChangeOrderGoesToThePayPageStaysUnpaidAndIsMyOrder() throws Exception {
        OrderHomeActivity home = open();
        OrderPayActivity pay = order(home, R.id.order_home_change_btn);
        // A change order costs 20 yuan and shows the payer's name, ID number and phone.
        assertTrue(Screens.texts(pay).containsAll(Arrays.asList("张三", "420102199001011234", "13800000001", "换卡", "￥20")));

        OldApp.click(pay, R.id.btn_go_pay);
        PayH5Activity page = nextWhenStarted();
        JsonObject stored = orders().get(0).getAsJsonObject();
        // The page loads exactly the stored order's payUrl, and the pay screen closes behind it.
        assertEquals(stored.get("payUrl").getAsString(), shadowOf((WebView) page.findViewById(R.id.wb_pay)).getLastLoadedUrl());
        assertTrue(pay.isFinishing());
        try (java.util.Scanner shown = new java.util.Scanner(new java.net.URL(stored.get("payUrl").getAsString()).openStream(), "UTF-8")) {
            // The "\A" delimiter matches only the start of input, so next() returns the whole
            // page.
            assertTrue(shown.useDelimiter("\\A").next().contains("订单未支付"));
        }
        // Opening the page does not mark the order paid, so "my order" shows it pending with the
        // unpaid icon.
        assertFalse(stored.get("paid").getAsBoolean());

        OrderDetailActivity detail = myOrder(home);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("待缴费", "张三", "身份证-换卡", "20元", "示例市公安局户政窗口")));
        assertEquals(R.mipmap.ic_unpay, statusIcon(detail));
    }

    @Test
    public void aZeroFeeOrderIsConfirmedWithoutAPayPage() throws Exception {
        OrderHomeActivity home = open();
        OrderPayActivity pay = order(home, R.id.btn_zero);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_zero).getVisibility());
        // For a zero fee, the pay button is hidden and the zero button is shown in its place.
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.btn_go_pay).getVisibility());
        OldApp.click(pay, R.id.btn_zero);
        Servers.waitFor(pay::isFinishing);
        assertEquals("成功", Screens.toast());
        // No activity was started at all, so no pay page followed the confirmation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        OrderDetailActivity detail = myOrder(home);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("已完结", "身份证-零元办理", "0元")));
        assertEquals(R.mipmap.ic_payed, statusIcon(detail));
    }

    @Test
    public void withNoOrderMyOrderIsEmptyAndBackOnThePayPageCancelsTheOrder() throws Exception {
        OrderHomeActivity home = open();
        assertEquals(View.VISIBLE, myOrder(home).findViewById(R.id.ll_empty_order).getVisibility());

        OrderPayActivity pay = order(home, R.id.order_home_loss_btn);
        assertTrue(Screens.texts(pay).contains("￥40"));
        // Back asks for confirmation; only the positive button cancels, and the toast comes once
        // the platform answers.
        pay.onBackPressed();
        OldApp.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(pay.isFinishing());
        Servers.waitFor(() -> "订单取消成功".equals(Screens.toast()));
        assertTrue(orders().get(0).getAsJsonObject().get("cancelled").getAsBoolean());

        OrderDetailActivity detail = myOrder(home);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("已取消", "身份证-挂失", "40元")));
    }

    /** Fills the on-behalf dialog and confirms it. */
    private static void onBehalf(OrderHomeActivity home, String name, String idCard, int amount) {
        OldApp.click(home, R.id.rl_id_card_payment_on_behalf);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((android.widget.EditText) dialog.findViewById(R.id.et_id_card_number)).setText(idCard);
        // amount is a radio button id, such as rb_forty for the 40 yuan loss fee.
        dialog.findViewById(amount).performClick();
        OldApp.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void anotherPersonsCardIsPaidOnBehalfOnlyWhenNameAndNumberMatch() throws Exception {
        OrderHomeActivity home = open();
        // The entered name does not go with this ID number, which is the logged-in citizen's own,
        // so a mismatch toast appears and no scanner opens.
        onBehalf(home, "李四", "420102199001011234", R.id.rb_forty);
        Servers.waitFor(() -> "姓名和身份证号不匹配！".equals(Screens.toast()));
        assertNull(shadowOf(home).getNextStartedActivity());

        onBehalf(home, "李四", "420106198505052345", R.id.rb_forty);
        // peek leaves the scanner intent in place for scan to consume.
        Servers.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        scan(home, windowCode(WINDOW));
        OrderPayActivity pay = nextWhenStarted();
        assertTrue(Screens.texts(pay).containsAll(Arrays.asList("李四", "420106198505052345", "挂失", "￥40")));
        JsonObject stored = orders().get(0).getAsJsonObject();
        assertEquals("420106198505052345", stored.get("userCards").getAsString());
        // The order is for the other person's card, while the payer is the logged-in citizen.
        assertEquals("420102199001011234", stored.get("payer").getAsString());
    }

    @Test
    public void aScanThatIsNotTheFeeWindowsCodeMakesNoOrder() throws Exception {
        OrderHomeActivity home = open();
        OldApp.click(home, R.id.order_home_change_btn);
        // Plain text cannot be decrypted; the button is clicked again because scan consumed the
        // first scanner intent.
        scan(home, "hello world");
        OldApp.click(home, R.id.order_home_change_btn);
        // A correctly encrypted code, but for a window id the platform does not know.
        scan(home, windowCode("dog-2024-0098"));
        Servers.waitFor(() -> "二维码无效".equals(Screens.toast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, orders().size());
    }
}
