/*
 * Drives a trade-password reset through two passes of the thaw entry against the test servers. The
 * first pass submits an ID-card scan, a hand-held photo and an SMS code, and it ends on a screen
 * that shows the review is pending. The test then approves the stored review record itself by
 * editing the server's JSON. The second pass fills the reset form with that record's review code
 * and confirms with a fresh SMS code. Finally it reads the same JSON objects back to check the new
 * password and the record's final status.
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
public class ResetPWDActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void aForgottenTradePasswordIsResetAfterTheBanksReview() throws Exception {
        // The returned account object is read again in the final assertion, so the password check
        // relies on the server changing this same JSON object.
        JsonObject account = Bank.account(servers, "0.00");
        AccountMainActivity home = Bank.home(servers).get();
        click(home, R.id.rl_thaw);
        OpeningOneActivity photos = Screens.nextWhenStarted();
        Bank.scanIdCard(photos);
        Bank.takeHandPhoto(photos);
        click(photos, R.id.btn_enter);
        PhoneCodeActivity code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        // No approval exists yet, so the first pass stops on the pending-review screen instead of
        // reaching the reset form.
        assertEquals("正在审核中", Bank.text(Screens.nextWhenStarted(), R.id.tv_1));

        // Setting the first stored approval to approved plays the bank's review, so the second tap
        // on the thaw entry opens the reset form.
        JsonObject approval = Bank.store(servers).getAsJsonArray("approvals").get(0).getAsJsonObject();
        approval.addProperty("status", "approved");
        click(home, R.id.rl_thaw);
        ResetPWDActivity reset = Screens.nextWhenStarted();
        // The form needs the review code that the server wrote into the approval record.
        type(reset, R.id.et_code, approval.get("reviewCode").getAsString());
        type(reset, R.id.et_new, "112233");
        type(reset, R.id.et_news, "112233");
        click(reset, R.id.btn_enter);
        code = Screens.nextWhenStarted();
        Bank.smsCode(code, servers, Bank.PHONE);
        click(code, R.id.btn_enter);
        Screens.waitForToast("重置成功");
        assertEquals("112233", account.get("password").getAsString());
        // The status changes from approved to done, which shows that the reset used up the
        // approval.
        assertEquals("done", approval.get("status").getAsString());
    }
}
