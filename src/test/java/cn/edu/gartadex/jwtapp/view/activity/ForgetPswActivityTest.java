/*
 * Covers flows built from the phone check, face check and new password screens: a forgotten
 * password, a phone number change by a logged-in user, and refusals along both. provePhone asks
 * for an SMS code, reads it back from the test server's codes map and submits it. Each next screen
 * is taken only after the previous one finishes. Results are checked on screen and in the server's
 * user records, found by telephone.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
public class ForgetPswActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Phone number and SMS code on the phone check screen. */
    private void provePhone(ForgetPswActivity phone, String tel) {
        // The next button is awaited after the code request, and the code is then read from the
        // server's map for this number, so the test never has to know it in advance.
        Screens.type(phone, R.id.forget_psw_tel, tel);
        OldApp.click(phone, R.id.forger_psw_get_code);
        Servers.waitFor(() -> phone.findViewById(R.id.forget_psw_next).isEnabled());
        Screens.type(phone, R.id.forget_psw_code, servers.server.codes.get(tel));
        OldApp.click(phone, R.id.forget_psw_next);
    }

    @Test
    public void aCitizenWhoForgotThePasswordProvesPhoneAndFaceAndSetsANewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OldApp.click(login, R.id.forget_psw);
        ForgetPswActivity phone = Screens.next();
        provePhone(phone, "13800000001");
        // The phone screen finishing hands over to the face check.
        Servers.waitFor(phone::isFinishing);

        QAActivity face = Screens.next();
        Screens.type(face, R.id.user_name, "张三");
        Screens.type(face, R.id.user_id, "420102199001011234");
        // Name and identity number are typed because nobody is logged in; the face check then
        // finishes this screen and leads to the password screen.
        OldApp.click(face, R.id.qa_commit);
        OldApp.faceCheck(face);
        Servers.waitFor(face::isFinishing);

        ChangePswActivity change = Screens.next();
        Screens.type(change, R.id.set_new_psw, "zhang2026");
        Screens.type(change, R.id.confirm_new_psw, "zhang2026");
        OldApp.click(change, R.id.commit_new_psw);
        // The new password replaces the stored one on the server, and logging in with it succeeds.
        Servers.waitFor(() -> Screens.texts(change).contains("密码修改成功，请问您要现在登录吗？"));
        assertEquals("zhang2026", servers.server.userBy("telephone", "13800000001").get("password").getAsString());
        OldApp.logIn("13800000001", "zhang2026");
        assertTrue(LoginManager.getInstance().isLogined());
    }

    @Test
    public void aLoggedInCitizenChangesThePhoneNumberAfterTheFaceCheck() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldApp.click(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3));
        // The change-password entry starts the phone check screen, shown by its intent. The
        // change-phone entry goes to the face check first, with the name already filled from the
        // logged-in account.
        OldApp.click(main, R.id.change_psw);
        assertEquals(ForgetPswActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        OldApp.click(main, R.id.change_tel);

        QAActivity face = Screens.next();
        assertEquals("张三", ((android.widget.TextView) face.findViewById(R.id.user_name)).getText().toString());
        OldApp.click(face, R.id.qa_commit);
        OldApp.faceCheck(face);
        Servers.waitFor(face::isFinishing);

        ForgetPswActivity phone = Screens.next();
        // In this flow the phone screen's next button carries the confirm label.
        assertEquals("确定", ((android.widget.TextView) phone.findViewById(R.id.forget_psw_next)).getText().toString());
        // Proving the new number moves the account: the old number finds no user, the new one
        // finds the same name, and the user is logged out.
        provePhone(phone, "13900000009");
        Servers.waitFor(() -> Screens.texts(phone).contains("手机号修改成功，请问您要现在登录吗？"));
        assertFalse(LoginManager.getInstance().isLogined());
        assertNull(servers.server.userBy("telephone", "13800000001"));
        assertEquals("张三", servers.server.userBy("telephone", "13900000009").get("name").getAsString());
    }

    @Test
    public void anotherPersonsFaceCheckAndABadNewPasswordAreRefused() {
        ForgetPswActivity phone = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // An unregistered number gets a toast, and no code is stored for it.
        Screens.type(phone, R.id.forget_psw_tel, "13900000004");
        OldApp.click(phone, R.id.forger_psw_get_code);
        Servers.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(servers.server.codes.get("13900000004"));

        provePhone(phone, "13800000001");
        QAActivity face = Screens.next();
        // A name that does not match the identity number fails the check, and the face screen
        // stays open.
        Screens.type(face, R.id.user_name, "李四");
        Screens.type(face, R.id.user_id, "420102199001011234");
        OldApp.click(face, R.id.qa_commit);
        OldApp.faceCheck(face);
        Servers.waitFor(() -> "身份信息核验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(face.isFinishing());

        // a new password is refused while the face check has not passed
        android.content.Intent intent = new android.content.Intent(phone, ChangePswActivity.class).putExtra("tel", "13800000001");
        // Started directly with the tel extra. A short password is refused with the format toast,
        // while a well-formed one draws a failure toast after the server replies, and the stored
        // password stays the same.
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class, intent).setup().get();
        Screens.type(change, R.id.set_new_psw, "short");
        Screens.type(change, R.id.confirm_new_psw, "short");
        OldApp.click(change, R.id.commit_new_psw);
        assertEquals("请设置正确格式的密码", ShadowToast.getTextOfLatestToast());
        Screens.type(change, R.id.set_new_psw, "zhang2026");
        Screens.type(change, R.id.confirm_new_psw, "zhang2026");
        OldApp.click(change, R.id.commit_new_psw);
        Servers.waitFor(() -> "密码修改失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc12345", servers.server.userBy("telephone", "13800000001").get("password").getAsString());
    }
}
