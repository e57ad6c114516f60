/*
 * Exercises the account home screen against the fake bank that the Servers rule runs. Each test
 * seeds an account as a JsonObject with Bank.account and opens the home through the My tab with
 * Bank.home. It then drives the screens and checks both what they show and what the bank object
 * holds afterwards. Edits to the bank data reach the screen only after the home reloads, which the
 * tests trigger with pause().resume() and then poll with Servers.waitFor.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.activity.account.Bank.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountMainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Servers and its own bank
     * data.
     */
    @Rule
    public final Servers servers = new Servers();

    private static String balance(AccountMainActivity home) {
        return ((TextView) home.findViewById(R.id.tv_num_o)).getText().toString();
    }

    @Test
    public void theHomeShowsTheBalanceAndTheInfoPopup() throws Exception {
        JsonObject account = Bank.account(servers, "1250.50");
        ActivityController<AccountMainActivity> controller = Bank.home(servers);
        AccountMainActivity home = controller.get();
        Servers.waitFor(() -> "1250.50".equals(balance(home)));
        // The phone 13800000001 is shown as its first three and last three digits with five stars
        // between them, giving 138*****001.
        assertEquals("138*****001", ((TextView) home.findViewById(R.id.tv_phone_o)).getText().toString());

        account.addProperty("balance", "1300.00");
        // Changing the JsonObject does not update the screen by itself; the test expects a resume
        // to fetch the balance again.
        controller.pause().resume();
        Servers.waitFor(() -> "1300.00".equals(balance(home)));

        click(home, R.id.iv_real_name_num);
        PopupWindow popup = shadowOf(Bank.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_b).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void rechargeFromTheCardAndWithdrawToItMoveTheBalanceAndTheJournal() throws Exception {
        JsonObject account = Bank.account(servers, "0.00");
        // With cardDebit set to paid, the bank's debit of the bound card succeeds; the last test
        // leaves it unset and expects the recharge to fail.
        Bank.store(servers).addProperty("cardDebit", "paid");
        ActivityController<AccountMainActivity> controller = Bank.home(servers);
        AccountMainActivity home = controller.get();

        Bank.transfer(home, true, "100", Bank.PASSWORD);
        Screens.waitForToast("充值成功");
        controller.pause().resume();
        Servers.waitFor(() -> "100.00".equals(balance(home)));

        Bank.transfer(home, false, "30.5", Bank.PASSWORD);
        Screens.waitForToast("提现成功");
        controller.pause().resume();
        // The withdrawal of 30.5 is booked as 30.50, so the balance is 100.00 − 30.50 = 69.50.
        Servers.waitFor(() -> "69.50".equals(balance(home)));
        JsonArray journal = account.getAsJsonArray("journal");
        assertEquals(2, journal.size());
        // Entries are kept in booking order, so index 0 is the recharge and index 1 the
        // withdrawal.
        assertEquals("1", journal.get(0).getAsJsonObject().get("DCFlag").getAsString());
        assertEquals("30.50", journal.get(1).getAsJsonObject().get("Amount").getAsString());
        assertEquals("69.50", journal.get(1).getAsJsonObject().get("Balance").getAsString());
    }

    @Test
    public void moneyThatIsNotThereDoesNotMove() throws Exception {
        JsonObject account = Bank.account(servers, "20.00");
        AccountMainActivity home = Bank.home(servers).get();

        Bank.transfer(home, true, "100", Bank.PASSWORD);
        Screens.waitForToast("银行卡扣款未成功，请稍后再试");
        // 20.01 is one cent more than the balance of 20.00.
        Bank.transfer(home, false, "20.01", Bank.PASSWORD);
        Screens.waitForToast("可用余额不足");
        // Both refusals must leave the balance and the journal exactly as seeded.
        assertEquals("20.00", account.get("balance").getAsString());
        assertEquals(0, account.getAsJsonArray("journal").size());
    }
}
