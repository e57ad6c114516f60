/*
 * Tests changing the logged-in phone number with an SMS code issued by the fake server. Before
 * each test the User is reset and the seed account logs in. askCode opens the screen from the My
 * tab, types a number and asks for a code. A successful change must update the User, the stored
 * "telephone" preference and the server record. A number that is already registered, or a wrong
 * code, must leave the number unchanged.
 */
package cn.edu.gartadex.jwtapp.activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeTelephoneActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void freshStart() {
        User.getInstance().resetUser();
        Accounts.logIn("13800000001", "abc12345");
    }

    /** The My tab's phone row, with a code asked for the new number. */
    private ChangeTelephoneActivity askCode(String telephone) {
        ChangeTelephoneActivity change = Accounts.fromMyTab(R.id.rl_change_telephone);
        type(change, R.id.et_change_telephone, telephone);
        change.findViewById(R.id.tv_get_verification_code).performClick();
        return change;
    }

    @Test
    public void thePhoneNumberIsChangedBySmsCode() {
        ChangeTelephoneActivity change = askCode("13912340000");
        Servers.waitFor(() -> Screens.toasts().contains("验证码发送成功！"));
        // The code is taken from the server's map, keyed by the new number, just as the SMS would
        // deliver it.
        type(change, R.id.et_verification_code, servers.server.codes.get("13912340000"));
        change.findViewById(R.id.btn_enter).performClick();
        Servers.waitFor(change::isFinishing);
        assertEquals("13912340000", User.getInstance().getTelephone());
        assertEquals("13912340000", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "telephone", ""));
        // The record now found under the new number keeps the old name, so the existing user was
        // updated rather than a new one created.
        assertEquals("张三", servers.server.userBy("telephone", "13912340000").get("name").getAsString());
    }

    @Test
    public void aTakenNumberAndAWrongCodeAreRefused() {
        // The second seed account's number is already taken, so the request is refused with a
        // toast.
        askCode("13800000002");
        Servers.waitFor(() -> Screens.toasts().contains("手机号码已注册！"));

        ChangeTelephoneActivity change = askCode("13912340000");
        // Waiting until a code exists makes sure the wrong code typed next is checked against one
        // that was actually issued.
        Servers.waitFor(() -> servers.server.codes.containsKey("13912340000"));
        // Chooses a code that surely differs from the issued one: "000000" unless that was issued,
        // in which case "111111".
        type(change, R.id.et_verification_code, "000000".equals(servers.server.codes.get("13912340000")) ? "111111" : "000000");
        change.findViewById(R.id.btn_enter).performClick();
        Servers.waitFor(() -> Screens.toasts().contains("验证码错误！"));
        assertEquals("13800000001", User.getInstance().getTelephone());
        // No server record may hold the new number after the refusal.
        assertEquals(null, servers.server.userBy("telephone", "13912340000"));
    }
}
