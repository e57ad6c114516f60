/*
 * Checks the bank card wallet against the test server's bankCards data. The list shows the stored
 * cards. Adding a card walks through three pages: the number, the phone number with an agreement
 * box, and the SMS code. The final submit writes the card to the server and finishes every page.
 * addUpToTheCode is the shared path to the code page; each test then submits there and inspects
 * the server's JSON through cards().
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Looked up again on each call rather than cached, so checks after a submit read the server
     * data at that moment.
     */
    private JsonArray cards() {
        return servers.server.data.getAsJsonArray("bankCards");
    }

    /** Types the number on the first page and goes through the phone page to the code page. */
    private static CreditAddCodeActivity addUpToTheCode(CreditCardActivity list, String number) {
        OldApp.click(list, R.id.credit_card_add_rl);
        CreditAddActivity first = Screens.next();
        Screens.type(first, R.id.credit_add_num_edt, number);
        OldApp.click(first, R.id.credit_add_next_btn);
        CreditAddNextActivity second = Screens.next();
        Screens.type(second, R.id.credit_add_next_cell_edt, "13800000001");
        OldApp.click(second, R.id.credit_add_next_protocol_cb);
        // Shows the next button is enabled once the phone number is typed and the agreement box is
        // ticked.
        assertTrue(second.findViewById(R.id.credit_add_next_btn).isEnabled());
        OldApp.click(second, R.id.credit_add_next_btn);
        CreditAddCodeActivity code = Screens.next();
        Screens.type(code, R.id.credit_add_code_edt, "123456");
        return code;
    }

    @Test
    public void theWalletListsMyCardsAndACardAddedThroughThreePagesAppears() {
        OldApp.logIn("13800000001", "abc12345");
        ActivityController<CreditCardActivity> controller = Robolectric.buildActivity(CreditCardActivity.class).setup();
        CreditCardActivity list = controller.get();
        ListView cardList = list.findViewById(R.id.credit_card_lv);
        // The list fills asynchronously, so the test waits for the one seeded card before reading
        // its row. The row shows the bank, the card type and the number masked down to its last
        // four digits.
        Servers.waitFor(() -> cardList.getCount() == 1);
        assertTrue(OldApp.shown(cardList).containsAll(Arrays.asList("农业银行", "储蓄卡", "**** **** **** 1231")));

        CreditAddCodeActivity code = addUpToTheCode(list, "6225880212345678");
        assertTrue(Screens.texts(code).contains("验证码已发送至13800000001"));
        OldApp.click(code, R.id.credit_add_next_btn);
        // The code page finishing is the sign that the server accepted the card. Each page
        // recorded in CreditAddActivity.activityList must be finishing too, so none of the three
        // pages is left behind.
        Servers.waitFor(code::isFinishing);
        for (android.app.Activity page : CreditAddActivity.activityList) {
            assertTrue(page.isFinishing());
        }
        // The new card is stored after the seeded one, at index 1. Its identity number is filled
        // in although none was typed on the three pages.
        JsonObject stored = cards().get(1).getAsJsonObject();
        assertEquals("6225880212345678", stored.get("cardnum").getAsString());
        assertEquals("420102199001011234", stored.get("idNum").getAsString());

        // Pausing and resuming the wallet loads the list again, and the new card shows its last
        // four digits, 5678.
        controller.pause().resume(); // back on the wallet
        Servers.waitFor(() -> cardList.getCount() == 2);
        assertTrue(OldApp.shown(cardList).containsAll(Arrays.asList("兴业银行", "信用卡", "**** **** **** 5678")));
    }

    @Test
    public void onlyA16DigitNumberGoesOnAndACardAlreadyInTheWalletIsRefused() {
        OldApp.logIn("13800000001", "abc12345");
        CreditCardActivity list = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        OldApp.click(list, R.id.credit_card_add_rl);
        CreditAddActivity first = Screens.next();
        // Fifteen digits keep the next button disabled.
        Screens.type(first, R.id.credit_add_num_edt, "622848001234123");
        assertFalse(first.findViewById(R.id.credit_add_next_btn).isEnabled());

        // This number has the same last four digits as the card already in the wallet. The server
        // refuses it with a toast, the code page stays open, and the stored array still holds one
        // card.
        CreditAddCodeActivity code = addUpToTheCode(list, "6228480012341231");
        OldApp.click(code, R.id.credit_add_next_btn);
        Servers.waitFor(() -> "该卡已添加".equals(Screens.toast()));
        assertFalse(code.isFinishing());
        assertEquals(1, cards().size());
    }
}
