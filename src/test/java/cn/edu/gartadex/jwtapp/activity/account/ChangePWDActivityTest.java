/*
 * Checks that the trade password changes only after the new password has been typed twice and then
 * confirmed with an SMS code sent to the account's phone. The test inspects the bank's stored
 * password once the change-succeeded toast appears.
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
import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangePWDActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theTradePasswordChangesAfterTheSmsCode() throws Exception {
        JsonObject account = Bank.account(servers, "0.00");
        AccountMainActivity home = Bank.home(servers).get();
        click(home, R.id.rl_pwd);
        ChangePWDActivity change = Screens.nextWhenStarted();
        type(change, R.id.et_old, Bank.PASSWORD);
        type(change, R.id.et_new, "246810");
        // et_news is the repeat of the new password, and it matches et_new here.
        type(change, R.id.et_news, "246810");
        click(change, R.id.btn_enter);
        PhoneCodeActivity code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        Screens.waitForToast("变更成功");
        // The stored password only changes after the code step, which comes after the password
        // screen.
        assertEquals("246810", account.get("password").getAsString());
    }
}
