/*
 * Checks that the test product on the commodity screen is bought from the account balance through
 * the usual amount and trade-password screens, and that its refund puts the money back. Both moves
 * are booked in the journal.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.activity.account.Bank.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommodityActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theTestProductIsBoughtFromTheBalanceAndRefunded() throws Exception {
        JsonObject account = Bank.account(servers, "10.00");
        AccountMainActivity home = Bank.home(servers).get();
        click(home, R.id.rl_accountt);
        CommodityActivity shop = Screens.nextWhenStarted();
        click(shop, R.id.re);
        OutEndIntActivity out = Screens.nextWhenStarted();
        // The amount screen opens already filled with the product's price of 0.01.
        assertEquals("0.01", Bank.text(out, R.id.et_money));
        click(out, R.id.btn_enter);
        PayPWDActicvity pay = Screens.nextWhenStarted();
        Screens.type(pay, R.id.et_pwd, Bank.PASSWORD);
        click(pay, R.id.tv_ent);
        Screens.waitForToast("支付成功");
        // 10.00 − 0.01 = 9.99.
        assertEquals("9.99", account.get("balance").getAsString());

        click(home, R.id.rl_accountt);
        click(Screens.nextWhenStarted(), R.id.tui);
        Screens.waitForToast("退款成功");
        assertEquals("10.00", account.get("balance").getAsString());
        // The purchase and the refund each add one journal entry, so two in all.
        assertEquals(2, account.getAsJsonArray("journal").size());
    }
}
