/*
 * Drives registration end to end. The My tab, the log-in screen and its register link lead to
 * RegisterActivity, where a phone number, a password, an SMS code and the licence tick are
 * entered. The tests read issued codes from servers.server.codes and stored accounts through
 * userBy, then check the token held by User and the saved telephone preference. The second test
 * covers refusals: a number that is already registered, and a code made stale because a second
 * register screen requested a new one. The reset before each test keeps a log-in from another test
 * from carrying over.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void freshStart() {
        User.getInstance().resetUser();
    }

    /** The register screen as a new user reaches it: My tab, log-in, "register". */
    private RegisterActivity openRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        // Idling lets the My tab show its not-logged-in row before that row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_no_login).performClick();
        LoginActivity login = Screens.next();
        login.findViewById(R.id.tv_register).performClick();
        return Screens.next();
    }

    @Test
    public void aNewUserRegistersWithAnSmsCodeAndIsLoggedIn() {
        RegisterActivity register = openRegister();
        // This number has ten digits, one short of the expected length, so the format check fails
        // before any code is sent, and the empty codes map confirms that.
        type(register, R.id.et_telephone, "1391234567");
        type(register, R.id.et_passwd, "wang2024");
        register.findViewById(R.id.btn_get_verification_code).performClick();
        assertTrue(Screens.toasts().contains("手机号码格式不正确！"));
        assertTrue(servers.server.codes.isEmpty());

        type(register, R.id.et_telephone, "13912345678");
        register.findViewById(R.id.btn_get_verification_code).performClick();
        // The code is sent asynchronously, so the test polls for the success toast before it reads
        // the code issued for this number.
        Servers.waitFor(() -> Screens.toasts().contains("验证码发送成功！"));
        type(register, R.id.et_verification_code, servers.server.codes.get("13912345678"));
        register.findViewById(R.id.cb_agree_licence).performClick();
        // Ticking the agreement box also starts the licence web page, and the test checks for it
        // here.
        assertEquals(SimpleWebViewActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        register.findViewById(R.id.btn_register).performClick();
        Servers.waitFor(register::isFinishing);

        JsonObject stored = servers.server.userBy("telephone", "13912345678");
        assertEquals("wang2024", stored.get("password").getAsString());
        // Registration also logs the user in: the token the server stored for the new account is
        // the one User now holds.
        assertEquals(stored.get("token").getAsString(), User.getInstance().getToken());
        assertEquals("13912345678", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "telephone", ""));
        String eid = stored.get("eid").getAsString();
        // The wait repeats until Screens.startServices returns true and the subscriptions include
        // the NEED_CERT topic built from the new account's stored eid.
        Servers.waitFor(() -> Screens.startServices() && servers.subscriptions.contains("person/" + eid + "/NEED_CERT"));
    }

    @Test
    public void aTakenNumberAndAWrongOrStaleCodeAreRefused() {
        RegisterActivity register = openRegister();
        // 13800000001 is an account already present in the server data, so the code request is
        // refused with the already-registered toast.
        type(register, R.id.et_telephone, "13800000001");
        type(register, R.id.et_passwd, "wang2024");
        register.findViewById(R.id.btn_get_verification_code).performClick();
        Servers.waitFor(() -> Screens.toasts().contains("手机号码已注册！"));

        type(register, R.id.et_telephone, "13912345678");
        register.findViewById(R.id.btn_get_verification_code).performClick();
        Servers.waitFor(() -> servers.server.codes.containsKey("13912345678"));
        String first = servers.server.codes.get("13912345678");
        // A second visit to the screen sends a new code; the first one is then stale.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.et_telephone, "13912345678");
        type(again, R.id.et_passwd, "wang2024");
        again.findViewById(R.id.btn_get_verification_code).performClick();
        // The test waits until the stored code differs from the first one, which proves the second
        // request replaced it before the old code is typed.
        Servers.waitFor(() -> !first.equals(servers.server.codes.get("13912345678")));
        type(again, R.id.et_verification_code, first);
        again.findViewById(R.id.cb_agree_licence).performClick();
        again.findViewById(R.id.btn_register).performClick();
        Servers.waitFor(() -> Screens.toasts().contains("验证码错误！"));
        // The stale code must produce neither a stored account nor a token in User.
        assertEquals(null, servers.server.userBy("telephone", "13912345678"));
        assertEquals(null, User.getInstance().getToken());
    }
}
