/*
 * Drives the phone-number signup screens end to end in Robolectric against the Servers rule's
 * server, and checks both the screens and what that server ends up storing. The first test walks
 * from login to phone, code and password, then identity with a face check, and finally logs in
 * with the new account. The second feeds a registered number, unequal passwords and a wrong code,
 * and checks that each is refused. Each step waits on a visible sign before the next, because
 * server answers arrive asynchronously: a finishing screen, an enabled button, a toast or a
 * started activity.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupTelActivityTest {

    /**
     * A fresh rule per test; its server keeps issued verification codes by phone number and the
     * stored users that the assertions read.
     */
    @Rule
    public final Servers servers = new Servers();

    @Test
    public void aNewCitizenSignsUpWithPhoneCodeIdentityAndFaceAndCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OldApp.click(login, R.id.signup_txt);
        // Screens.next() below needs the signup screen already started, which the finishing login
        // screen signals.
        Servers.waitFor(login::isFinishing);

        SignupTelActivity phone = Screens.next();
        // The number is typed with spaces, yet its code is looked up under the bare digits, so the
        // number reaches the server with the spaces removed.
        Screens.type(phone, R.id.signup_tel, "139 0000 0002");
        OldApp.click(phone, R.id.get_authcode_btn);
        // The next button turning enabled marks the code request as answered, so the code can now
        // be read from the server.
        Servers.waitFor(() -> phone.findViewById(R.id.signup_next).isEnabled());
        Screens.type(phone, R.id.signup_authcode, servers.server.codes.get("13900000002"));
        Screens.type(phone, R.id.signup_psw, "lisi2026");
        Screens.type(phone, R.id.confirm_psw, "lisi2026");
        OldApp.click(phone, R.id.signup_next);
        Servers.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        SignupIdActivity identity = Screens.next();
        Screens.type(identity, R.id.signup_id, "420106199505052345");
        Screens.type(identity, R.id.signup_name, "李四");
        OldApp.click(identity, R.id.valid_time);
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second validity period. With a start of 2020-05-01 (DatePicker months count
        // from 0, so 4 is May), the screen derives the end date 20300501, ten years on.
        periods.getListView().performItemClick(null, 1, 1);
        OldApp.click(identity, R.id.id_start_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, 4, 1);
        OldApp.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("20300501", ((android.widget.TextView) identity.findViewById(R.id.id_end_date)).getText().toString());
        OldApp.click(identity, R.id.signup_btn);
        OldApp.faceCheck(identity);
        Servers.waitFor(() -> Screens.texts(identity).contains("注册成功，请问您要现在登录吗？"));

        OldApp.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting the dialog's offer to log in now opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(identity).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = servers.server.userBy("telephone", "13900000002");
        assertEquals("李四", user.get("name").getAsString());
        assertEquals("20300501", user.get("idEndDate").getAsString());
        // The password stored at signup must work for a real login.
        OldApp.logIn("13900000002", "lisi2026");
        assertTrue(LoginManager.getInstance().isLogined());
    }

    @Test
    public void aRegisteredPhoneAWrongCodeAndUnequalPasswordsAreRefused() {
        SignupTelActivity phone = Robolectric.buildActivity(SignupTelActivity.class).setup().get();
        Screens.type(phone, R.id.signup_tel, "13800000001");
        OldApp.click(phone, R.id.get_authcode_btn);
        Servers.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A registered number gets a refusal toast, and no code is issued for it.
        assertNull(servers.server.codes.get("13800000001"));

        Screens.type(phone, R.id.signup_tel, "13900000003");
        OldApp.click(phone, R.id.get_authcode_btn);
        Servers.waitFor(() -> servers.server.codes.containsKey("13900000003"));
        Screens.type(phone, R.id.signup_psw, "lisi2026");
        Screens.type(phone, R.id.confirm_psw, "lisi2027");
        // Types whichever of two codes differs from the issued one, so the code is wrong whatever
        // the server generated.
        Screens.type(phone, R.id.signup_authcode, "000000".equals(servers.server.codes.get("13900000003")) ? "111111" : "000000");
        OldApp.click(phone, R.id.signup_next);
        // This is checked without waiting: unequal passwords are refused at once, with no wait for
        // a server answer.
        assertEquals("请填写正确的信息", ShadowToast.getTextOfLatestToast());

        Screens.type(phone, R.id.confirm_psw, "lisi2026");
        OldApp.click(phone, R.id.signup_next);
        // With equal passwords the code reaches the server and is rejected; no next screen starts
        // and nobody is logged in.
        Servers.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertFalse(LoginManager.getInstance().isLogined());
    }
}
