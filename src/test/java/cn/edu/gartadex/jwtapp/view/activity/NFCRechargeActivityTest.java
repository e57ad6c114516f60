/*
 * Drives the NFC top-up screen under Robolectric, with TransitCard.Reader installed as a shadow so
 * tests can hold TransitCard objects to the phone. Each test starts from the @Before state: NFC
 * on, the seed card at 5630 hundredths and a logged-in citizen. open() passes through the top-up
 * notes to the screen, and payTen taps the card and submits 10 yuan. The tests then read the
 * card's balance and the recharge records in the Servers rule's data. Billing.pays decides whether
 * payment succeeds and is reset after each test; the helpers are static so
 * RechargeRecordsActivityTest reuses them.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.Billing;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;
import cn.edu.gartadex.jwtapp.view.TransitCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransitCard.Reader.class)
public class NFCRechargeActivityTest {

    @Rule
    public final Servers servers = new Servers();

    private TransitCard card;

    @Before
    public void holdTheCardReady() {
        TransitCard.nfcOn();
        // 5630 hundredths is 56.30 yuan, matching the "bal" extra that open() passes and the
        // 余额：56.3元 text that payTen expects.
        card = card(servers, 5630);
        OldApp.logIn("13800000001", "abc12345");
    }

    @After
    public void notPaying() {
        // Billing.pays is set through a static call, so resetting it here keeps a paying test from
        // leaving later tests paid.
        Billing.pays(false);
    }

    /** The seed citizen's card 3104000001 with this balance (hundredths of a yuan). */
    static TransitCard card(Servers servers, int balance) {
        // The key comes from the platform's own seed data for this card number, so this card and
        // the server hold the same key.
        String key = servers.server.data.getAsJsonObject("nfcTopUp").getAsJsonObject("cardKeys").get("3104000001").getAsString();
        return new TransitCard("3104000001", "9100310400000001", "a1b2c3d4", balance, key);
    }

    /** The card detail's top-up button: the top-up notes (to_which 0), agreed, open the top-up screen. */
    static NFCRechargeActivity open() {
        // printno is the card number the screen works on; a card with another number is later
        // refused as not matching.
        Bundle extras = new Bundle();
        extras.putString("printno", "3104000001");
        extras.putString("bal", "56.30");
        extras.putInt("to_which", 0);
        BindNotesActivity notes = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BindNotesActivity.class).putExtras(extras));
        // Clicking only means something once the confirm button is enabled, so the wait comes
        // first.
        Servers.waitFor(() -> notes.findViewById(R.id.bind_notes_confirm_btn).isEnabled());
        assertTrue(Screens.texts(notes).toString(), Screens.texts(notes).stream().anyMatch(text -> text.startsWith("充值须知")));
        OldApp.click(notes, R.id.bind_notes_confirm_btn);
        // Screens.next returns the activity the click started, the top-up screen.
        return Screens.next();
    }

    /** Taps the card, chooses 10 yuan and pays; the payment's answer arrives. */
    static void payTen(NFCRechargeActivity screen, TransitCard card, String answer) {
        card.tap(screen);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("余额：56.3元"));
        OldApp.click(screen, R.id.nfc_step2_btn1);
        OldApp.click(screen, R.id.nfc_step2_submit);
        // The wait ends on either outcome: the given answer text for an unpaid order, or step
        // three (nfc_sv3) becoming visible once payment went through, so one helper serves both
        // tests.
        Servers.waitFor(() -> Screens.texts(screen).contains(answer) || screen.findViewById(R.id.nfc_sv3).getVisibility() == View.VISIBLE);
    }

    static String dialog() {
        return String.join(" ", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void anUnpaidTopUpIsNotWrittenToTheCard() {
        NFCRechargeActivity screen = open();
        payTen(screen, card, "未支付成功，请重新支付！");

        assertTrue(dialog(), dialog().contains("未支付成功，请重新支付！"));
        // Step two, the amount step, stays shown, and the card keeps 5630, so nothing was written.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nfc_sv2).getVisibility());
        assertEquals(5630, card.balance);
        // the platform keeps the unpaid order to itself: the top-up records stay the seed's three
        assertEquals(3, servers.server.data.getAsJsonArray("cityCardRecharges").size());
    }

    @Test
    public void aPaidTopUpIsWrittenToTheCard() {
        Billing.pays(true);
        NFCRechargeActivity screen = open();
        // The unpaid message is passed but does not appear here; the wait ends when step three
        // shows.
        payTen(screen, card, "未支付成功，请重新支付！");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nfc_sv3).getVisibility());

        // another card held to the phone first is refused and no load is begun on it
        TransitCard other = new TransitCard("3104000002", "9100310400000002", "b2c3d4e5", 1200, "");
        other.tap(screen);
        assertTrue(dialog(), dialog().contains("卡号不符！"));
        // Tapping the right card now starts the load: 5630 plus 1000 hundredths for 10 yuan gives
        // the 6630 checked below.
        card.tap(screen);
        Servers.waitFor(() -> Screens.texts(screen).contains("写卡成功"));
        assertEquals(6630, card.balance);
        assertEquals(1200, other.balance);
        JsonArray records = servers.server.data.getAsJsonArray("cityCardRecharges");
        JsonObject order = records.get(records.size() - 1).getAsJsonObject();
        // total_fee is in hundredths too, so 10 yuan is "1000"; idNum is the logged-in citizen's.
        assertEquals("1000", order.get("total_fee").getAsString());
        assertEquals("1", order.get("order_state").getAsString());
        assertEquals("420102199001011234", order.get("idNum").getAsString());
    }

    @Test
    public void onlyTheChosenCardAndAmountsInTensWithinTheCardsLimitAreTaken() {
        NFCRechargeActivity screen = open();
        TransitCard other = new TransitCard("3104000002", "9100310400000002", "b2c3d4e5", 1200, "");
        other.tap(screen);
        assertTrue(dialog(), dialog().contains("卡号不符！"));

        // 95630 hundredths is 956.30 yuan, so only 43.70 yuan fits under the 1000 yuan limit and
        // the btn4 preset is refused.
        TransitCard nearlyFull = card(servers, 95630);
        nearlyFull.tap(screen);
        OldApp.click(screen, R.id.nfc_step2_btn4);
        OldApp.click(screen, R.id.nfc_step2_submit);
        assertEquals("超过卡内金额上限1000元！", Screens.toast());
        // 15 is not a multiple of 10; focusing the field makes the typed amount the one submitted.
        Screens.type(screen, R.id.nfc_step2_et1, "15");
        screen.findViewById(R.id.nfc_step2_et1).requestFocus();
        OldApp.click(screen, R.id.nfc_step2_submit);
        assertEquals("充值金额需为10的整倍数", Screens.toast());
        // a preset tapped while the custom field has focus is the amount taken
        OldApp.click(screen, R.id.nfc_step2_btn4);
        OldApp.click(screen, R.id.nfc_step2_submit);
        assertEquals("超过卡内金额上限1000元！", Screens.toast());

        // a card that already holds more than 1000 yuan shows it and takes nothing more
        NFCRechargeActivity again = open();
        // 105000 hundredths is 1050.00 yuan, shown as 1050.0; even the 10 yuan preset would push
        // it further over the limit.
        card(servers, 105000).tap(again);
        assertTrue(Screens.texts(again).toString(), Screens.texts(again).contains("余额：1050.0元"));
        OldApp.click(again, R.id.nfc_step2_btn1);
        OldApp.click(again, R.id.nfc_step2_submit);
        assertEquals("超过卡内金额上限1000元！", Screens.toast());
    }
}
