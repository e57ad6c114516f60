/*
 * Robolectric tests of the password-reset screen, reached through the log-in screen's link and run
 * against the test server rule. Each test starts from a reset user. openReset fills in the
 * telephone and the new password and requests an SMS code. One test types the code the server
 * recorded for that number and then logs in with the new password. The other checks that an
 * unregistered number and a wrong code are both refused while the stored password stays unchanged.
 */
package cn.edu.gartadex.jwtapp.activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswdActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void freshStart() {
        // User is a singleton that outlives each activity, so it is reset before every test to
        // keep an earlier test's log-in out of the token checks.
        User.getInstance().resetUser();
    }

    /** The reset screen as the log-in screen's "problem logging in" link opens it, filled in. */
    private ForgetPasswdActivity openReset(String telephone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_problem).performClick();
        ForgetPasswdActivity reset = Screens.next();
        type(reset, R.id.et_telephone, telephone);
        // The new password is typed before the code is requested, and the first test later logs in
        // with this same value.
        type(reset, R.id.et_passwd, "zhang2025");
        // The code request goes out here, so each caller only has to wait for its outcome.
        reset.findViewById(R.id.btn_get_verification_code).performClick();
        return reset;
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        ForgetPasswdActivity reset = openReset("13800000001");
        Servers.waitFor(() -> Screens.toasts().contains("验证码发送成功！"));
        type(reset, R.id.et_verification_code, servers.server.codes.get("13800000001"));
        reset.findViewById(R.id.btn_register).performClick();
        Servers.waitFor(reset::isFinishing);
        assertEquals("密码修改成功，请重新登录！", Screens.toasts().get(Screens.toasts().size() - 1));

        Accounts.logIn("13800000001", "zhang2025");
        assertNotNull(User.getInstance().getToken());
    }

    @Test
    public void anUnknownNumberAndAWrongCodeAreRefused() {
        openReset("13900000009");
        Servers.waitFor(() -> Screens.toasts().contains("手机号码未注册！"));

        ForgetPasswdActivity reset = openReset("13800000001");
        Servers.waitFor(() -> servers.server.codes.containsKey("13800000001"));
        // Picks whichever of two six-digit values differs from the code the server issued, so the
        // typed code is wrong whatever the server chose: if it issued 000000, the test types
        // 111111.
        type(reset, R.id.et_verification_code, "000000".equals(servers.server.codes.get("13800000001")) ? "111111" : "000000");
        reset.findViewById(R.id.btn_register).performClick();
        Servers.waitFor(() -> Screens.toasts().contains("验证码错误！"));
        // The stored password still equals the seeded one, which shows that the refused code
        // changed nothing.
        assertEquals("abc12345", servers.server.userBy("telephone", "13800000001").get("password").getAsString());
    }
}
