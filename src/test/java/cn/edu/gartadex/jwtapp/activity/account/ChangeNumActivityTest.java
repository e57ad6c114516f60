/*
 * Covers changing the bank card bound to the e-account, which takes one of two routes depending on
 * the balance. With a zero balance the change needs only an SMS code and the trade password, and
 * it takes effect at once. With money in the account the person first submits ID-card scans and a
 * hand-held photo for the bank's review. After approval they repeat the change with the review
 * code the bank issued.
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
public class ChangeNumActivityTest {

    @Rule
    public final Servers servers = new Servers();

    private static final String NEW_CARD = "6217850010000000022";

    @Test
    public void anEmptyAccountChangesItsBoundCardAtOnce() throws Exception {
        JsonObject account = Bank.account(servers, "0.00");
        ActivityController<AccountMainActivity> controller = Bank.home(servers);
        click(controller.get(), R.id.rl_card);
        PhoneCodeActivity code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        ChangeNumActivity change = Screens.nextWhenStarted();
        type(change, R.id.et_num, NEW_CARD);
        type(change, R.id.et_pwd, Bank.PASSWORD);
        click(change, R.id.btn_enter);
        // On success the change screen closes itself, so the test waits for it to finish rather
        // than for a toast.
        Servers.waitFor(change::isFinishing);

        controller.pause().resume();
        // The new 19-digit card is shown as its first three and last three digits with 13 stars
        // between them.
        assertEquals("621*************022", Bank.text(controller.get(), R.id.tv_card_o));
        // The fake bank stores the bank name that belongs to the new card number.
        assertEquals("中国银行", account.get("bankName").getAsString());
    }

    @Test
    public void withMoneyInTheAccountTheChangeGoesThroughTheBanksReview() throws Exception {
        JsonObject account = Bank.account(servers, "50.00");
        AccountMainActivity home = Bank.home(servers).get();
        click(home, R.id.rl_card);
        OpeningOneActivity photos = Screens.nextWhenStarted();
        Bank.scanIdCard(photos);
        Bank.takeHandPhoto(photos);
        click(photos, R.id.btn_enter);
        PhoneCodeActivity code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        ChangeNumActivity change = Screens.nextWhenStarted();
        type(change, R.id.et_num, NEW_CARD);
        type(change, R.id.et_pwd, Bank.PASSWORD);
        click(change, R.id.btn_enter);
        Screens.waitForToast("提交成功");
        // Submitting only files the request, so the bound card is still the old one.
        assertEquals(Bank.CARD, account.get("tAcNo").getAsString());

        click(home, R.id.rl_card);
        // While the request is pending, the card entry opens a status screen instead of the change
        // flow.
        assertEquals("正在审核中", Bank.text(Screens.nextWhenStarted(), R.id.tv_1));
        JsonObject approval = Bank.store(servers).getAsJsonArray("approvals").get(0).getAsJsonObject();
        // Sets the approval's status in the bank data, which is what the next pass through the
        // change flow finds.
        approval.addProperty("status", "approved");
        click(home, R.id.rl_card);
        code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        change = Screens.nextWhenStarted();
        // The approved change also needs the reviewCode that the bank stored with its approval.
        type(change, R.id.et_code, approval.get("reviewCode").getAsString());
        type(change, R.id.et_num, NEW_CARD);
        type(change, R.id.et_pwd, Bank.PASSWORD);
        click(change, R.id.btn_enter);
        Screens.waitForToast("更换成功");
        assertEquals(NEW_CARD, account.get("tAcNo").getAsString());
    }
}
