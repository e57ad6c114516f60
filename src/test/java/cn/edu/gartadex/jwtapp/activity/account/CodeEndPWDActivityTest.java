/*
 * Covers the screens that confirm a sensitive step with an SMS code plus the trade password:
 * unlocking the password and closing the account. One test counts wrong passwords down to a lock
 * and then unlocks. The other refuses to close an account that still holds money, then closes it
 * in two steps once it is empty. Afterwards the My tab offers to open an account again.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;

import static cn.edu.gartadex.jwtapp.activity.account.Bank.click;
import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CodeEndPWDActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** The SMS code and the trade password on the unlock (4) or closing (7) screen. */
    private void confirm(CodeEndPWDActivity screen) {
        // The code is always requested for the account's own phone.
        Bank.smsCode(screen, servers, Bank.PHONE);
        type(screen, R.id.editTextpassword, Bank.PASSWORD);
        click(screen, R.id.btn_enter);
    }

    @Test
    public void wrongTradePasswordsAreRefusedAndTheThirdLocksItUntilUnlocked() throws Exception {
        JsonObject account = Bank.account(servers, "50.00");
        AccountMainActivity home = Bank.home(servers).get();
        Bank.transfer(home, false, "10", "000000");
        // Each wrong password lowers the remaining tries, 2 then 1, and the third wrong one locks
        // the password.
        Screens.waitForToast("交易密码错误，还可输入2次");
        Bank.transfer(home, false, "10", "000000");
        Screens.waitForToast("交易密码错误，还可输入1次");
        Bank.transfer(home, false, "10", "000000");
        Screens.waitForToast("交易密码错误次数超限，已锁定");
        // Once locked, even the correct password is refused until the password is unlocked.
        Bank.transfer(home, false, "10", Bank.PASSWORD);
        Screens.waitForToast("交易密码已锁定，请先解锁");

        click(home, R.id.rl_unlock);
        confirm(Screens.nextWhenStarted());
        Screens.waitForToast("解锁成功");
        Bank.transfer(home, false, "10", Bank.PASSWORD);
        Screens.waitForToast("提现成功");
        // Only the withdrawal after the unlock is booked: 50.00 − 10 = 40.00.
        assertEquals("40.00", account.get("balance").getAsString());
    }

    @Test
    public void theAccountClosesOnceItsMoneyIsOut() throws Exception {
        JsonObject account = Bank.account(servers, "5.00");
        // The main controller is kept so that its My tab can be reloaded and checked after the
        // account closes.
        ActivityController<MainActivity> main = Bank.myTab(servers);
        AccountMainActivity home = Bank.enter(main).get();
        click(home, R.id.rl_destruction);
        Bank.popup().findViewById(R.id.tv_queding).performClick();
        confirm(Screens.nextWhenStarted());
        // With 5.00 still in the account, the close request is refused until the money is
        // withdrawn.
        Screens.waitForToast("请进行出金操作才能销户");
        Bank.transfer(home, false, "5", Bank.PASSWORD);
        Screens.waitForToast("提现成功");

        click(home, R.id.rl_destruction);
        Bank.popup().findViewById(R.id.tv_queding).performClick();
        confirm(Screens.nextWhenStarted());
        // The first confirmation on an empty account only pre-closes it; a final screen must still
        // confirm the closing.
        Screens.waitForToast("预销户成功");
        OpeningToastActivity last = Screens.nextWhenStarted();
        assertEquals("确定销户", Bank.text(last, R.id.btn_enter));
        click(last, R.id.btn_enter);
        Screens.waitForToast("销户成功");
        assertEquals("closed", account.get("status").getAsString());

        main.pause().resume();
        // After closing, the My tab shows the open-account prompt again instead of a balance.
        Servers.waitFor(() -> "立即开通".equals(Bank.text(main.get(), R.id.tv_real_name_account)));
    }
}
