/*
 * Makes a paid top-up whose card load is cut short, then checks how RechargeRecordsActivity lists
 * and resolves it. The record is listed as awaiting confirmation, and tapping it asks for the card
 * again. The re-read reports a failed write, and choosing the refund leaves the balance unchanged
 * and the stored order in state "5". The top-up steps reuse NFCRechargeActivityTest's static
 * helpers, and its dialog() reads the newest dialog's texts.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Dialog;
import android.widget.ListView;

import com.alipay.sdk.app.Billing;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;
import cn.edu.gartadex.jwtapp.view.TransitCard;

import static cn.edu.gartadex.jwtapp.view.activity.NFCRechargeActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransitCard.Reader.class)
public class RechargeRecordsActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @After
    public void notPaying() {
        // Resets the static paying switch this test turns on.
        Billing.pays(false);
    }

    private static void tapDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Buttons are looked up by id in whichever dialog was shown last.
        OldApp.click(dialog.findViewById(button));
    }

    /** Taps the newest record (the list has a header row) and waits for the platform's answer. */
    private static void tapNewest(ListView list) {
        Dialog before = ShadowDialog.getLatestDialog();
        // Position 1 skips the header row at 0, so it is the newest record's row.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // A new dialog that is showing, not the one from before the tap, marks the platform's
        // answer.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLoadCutShortIsListedCheckedOnTheCardAndRefunded() {
        TransitCard.nfcOn();
        TransitCard card = NFCRechargeActivityTest.card(servers, 5630);
        OldApp.logIn("13800000001", "abc12345");
        Billing.pays(true);
        NFCRechargeActivity topUp = NFCRechargeActivityTest.open();
        NFCRechargeActivityTest.payTen(topUp, card, "未支付成功，请重新支付！");
        card.takenAwayAt = "80520000";    // the card leaves the phone before it is credited
        card.tap(topUp);
        Servers.waitFor(() -> dialog().contains("圈存完成前请不要移动卡片"));
        // Cleared so that later taps of this card read it normally.
        card.takenAwayAt = null;

        // the card list screen, which opens the records, keeps the bound cards
        MyApplication.getInstance().setBindCsts(new ArrayList<>(Arrays.asList("3104000001", "3104000002")));
        RechargeRecordsActivity records = Robolectric.buildActivity(RechargeRecordsActivity.class).setup().get();
        ListView list = records.findViewById(R.id.cst_records);
        // Five rows: the header, the seed's three records and the new one.
        Servers.waitFor(() -> list.getAdapter().getCount() == 5);
        // Items 2 to 4 of the row are the 10.00 amount, the payment channel and the
        // awaiting-confirmation state.
        assertEquals(Arrays.asList("10.00", "支付宝", "圈存待确认"), newestRow(OldApp.shown(list)).subList(2, 5));

        tapNewest(list);
        assertTrue(dialog(), dialog().contains("订单存疑！请重新贴卡确认！"));
        tapDialog(R.id.positive_bt);
        NFCRechargeActivity check = Screens.next();
        // Reading the card again finds it was never credited, so the write is reported failed.
        card.tap(check);
        Servers.waitFor(() -> dialog().contains("写卡失败"));

        // The negative button then leads to the refund question.
        tapDialog(R.id.negative_bt);
        assertTrue(dialog(), dialog().contains("确定要退款吗？"));
        tapDialog(R.id.positive_bt);
        Servers.waitFor(() -> dialog().contains("退款申请已提交"));
        // The card was never credited, so it still holds 5630.
        assertEquals(5630, card.balance);
        JsonArray stored = servers.server.data.getAsJsonArray("cityCardRecharges");
        assertEquals("5", stored.get(stored.size() - 1).getAsJsonObject().get("order_state").getAsString());
    }

    /** The texts of the first record row: card, time, amount, channel, state. */
    private static List<String> newestRow(List<String> shown) {
        // The first occurrence of the card number starts the newest row, the first after the
        // header; that text and the four after it make up the row.
        int at = shown.indexOf("3104000001");
        return shown.subList(at, at + 5);
    }
}
