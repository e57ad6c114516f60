/*
 * Covers changing the account's phone number by two routes. In the direct route, a code sent to
 * the old phone opens the change screen, which needs a code from the new phone and the trade
 * password. In the other route, the help popup leads to ID-card scans and a hand-held photo
 * instead of the old phone's code. That request goes to the bank's review and leaves the stored
 * phone unchanged.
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

import static cn.edu.gartadex.jwtapp.activity.account.Bank.click;
import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Rule
    public final Servers servers = new Servers();

    private static final String NEW_PHONE = "13900000009";

    /** The new phone, its SMS code and the trade password, sent with the screen's button. */
    private void newPhone(ChangePhoneActivity change) {
        type(change, R.id.et_phone, NEW_PHONE);
        // The code is requested for the new number, so smsCode waits for and types the code sent
        // to that phone, not to the old one.
        Bank.smsCode(change, servers, NEW_PHONE);
        type(change, R.id.editTextpassword, Bank.PASSWORD);
        click(change, R.id.btn_enter);
    }

    @Test
    public void thePhoneChangesWithCodesFromTheOldAndTheNewPhone() throws Exception {
        JsonObject account = Bank.account(servers, "0.00");
        ActivityController<AccountMainActivity> controller = Bank.home(servers);
        click(controller.get(), R.id.rl_phone);
        PhoneCodeActivity code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        newPhone(Screens.nextWhenStarted());
        Screens.waitForToast("重置成功");

        controller.pause().resume();
        // 13900000009 is shown as its first three and last three digits with five stars between
        // them.
        assertEquals("139*****009", Bank.text(controller.get(), R.id.tv_phone_o));
        assertEquals(NEW_PHONE, account.get("mobilePhone").getAsString());
    }

    @Test
    public void withoutTheOldPhoneTheChangeGoesToTheBanksReview() throws Exception {
        JsonObject account = Bank.account(servers, "0.00");
        AccountMainActivity home = Bank.home(servers).get();
        click(home, R.id.rl_phone);
        PhoneCodeActivity code = Screens.nextWhenStarted();
        click(code, R.id.tv_help);
        // Confirming the help popup swaps the old phone's code for the identity photos.
        Bank.popup().findViewById(R.id.tv_queding).performClick();
        OpeningOneActivity photos = Screens.nextWhenStarted();
        Bank.scanIdCard(photos);
        Bank.takeHandPhoto(photos);
        click(photos, R.id.btn_enter);
        newPhone(Screens.nextWhenStarted());
        Screens.waitForToast("提交成功");

        click(home, R.id.rl_phone);
        // With a request pending, the phone entry opens a status screen rather than the code
        // screen.
        assertEquals("您的修改手机号申请", Bank.text(Screens.nextWhenStarted(), R.id.tv_1));
        assertEquals(Bank.PHONE, account.get("mobilePhone").getAsString());
    }
}
