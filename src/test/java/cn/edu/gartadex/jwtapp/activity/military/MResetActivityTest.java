/*
 * Covers a foreign visitor's password reset by mail code, then a password change and a mailbox
 * change from the side pane. Each step is followed by a fresh log-in with the new details. A
 * second test checks that a wrong old password, a code never requested and a mismatched reset code
 * are all refused, and that the seeded password still works afterwards. Two helpers carry the
 * shared steps. mailCode empties the server's code map, presses the request button and waits for
 * that mailbox's code. submit clears toasts, presses a button and waits for a toast or for the
 * screen to finish.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Password reset by mail code, and the password and mailbox changes of the side pane. */
@RunWith(RobolectricTestRunner.class)
public class MResetActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Asks for a mail code with the button and types the code the mailbox received. */
    private String mailCode(Activity screen, int button, String mailBox) {
        // Emptying the map first means the wait below can only end on a code sent by this press,
        // not on an earlier one for the same mailbox.
        servers.server.codes.clear();
        screen.findViewById(button).performClick();
        Servers.waitFor(() -> servers.server.codes.containsKey(mailBox));
        return servers.server.codes.get(mailBox);
    }

    /** Presses the button and waits for the answer's toast. */
    private static String submit(Activity screen, int button) {
        // Clearing toasts first keeps an older toast from ending the wait and being returned.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // If the screen finishes without showing a toast, this returns null.
        Servers.waitFor(() -> Screens.toast() != null || screen.isFinishing());
        return Screens.toast();
    }

    @Test
    public void aVisitorResetsChangesThePasswordAndChangesTheMailbox() {
        MilitarymainActivity main = Games.open();
        main.findViewById(R.id.rl_login).performClick();
        MLoginActivity login = Screens.next();
        login.findViewById(R.id.tv_login_problem).performClick();
        MResetActivity reset = Screens.next();
        type(reset, R.id.et_email, "anna.berg@example.com");
        type(reset, R.id.et_verification_code, mailCode(reset, R.id.btn_get_verification_code, "anna.berg@example.com"));
        type(reset, R.id.et_passwd, "reset123");
        // The toast is ignored here, and the log-in screen started by the reset is the next screen
        // used.
        submit(reset, R.id.btn_register);
        main = Games.logIn((MLoginActivity) Screens.next(), "anna.berg@example.com", "reset123");

        main.findViewById(R.id.tv_2).performClick();
        ChangePWDActivity password = Screens.next();
        type(password, R.id.et_1, "reset123");
        type(password, R.id.et_2, "change123");
        type(password, R.id.et_3, "change123");
        assertEquals("Change Password Successful!", submit(password, R.id.btn_go_pay));
        // A successful password change leads back to the log-in screen, so the visitor must log in
        // again with the new password.
        main = Games.logIn((MLoginActivity) Screens.next(), "anna.berg@example.com", "change123");

        main.findViewById(R.id.tv_3).performClick();
        ModifyMailboxActivity mailbox = Screens.next();
        type(mailbox, R.id.et_1, "anna.berg@example.org");
        // The code for a mailbox change is requested with the tv button and sent to the new
        // address.
        type(mailbox, R.id.et_2, mailCode(mailbox, R.id.tv, "anna.berg@example.org"));
        type(mailbox, R.id.et_3, "change123");
        assertEquals("Modify Mailbox Successful!", submit(mailbox, R.id.btn_go_pay));
        MLoginActivity again = Screens.next();
        // Logging in with the old mailbox now returns null.
        assertNull(Games.logIn(again, "anna.berg@example.com", "change123"));
        main = Games.logIn(again, "anna.berg@example.org", "change123");
        assertTrue(Screens.texts(main).contains("Anna"));
    }

    @Test
    public void aWrongOldPasswordAWrongCodeAndNoCodeAreRefused() {
        MilitarymainActivity main = Games.logInAnna(Games.open());
        main.findViewById(R.id.tv_2).performClick();
        ChangePWDActivity password = Screens.next();
        type(password, R.id.et_1, "guess123");
        type(password, R.id.et_2, "change123");
        type(password, R.id.et_3, "change123");
        assertEquals("Primitive password error!", submit(password, R.id.btn_go_pay));

        main.findViewById(R.id.tv_3).performClick();
        ModifyMailboxActivity mailbox = Screens.next();
        type(mailbox, R.id.et_1, "anna.berg@example.org");
        // No code was requested for this mailbox, so the server reports that the code does not
        // exist, not that it is wrong.
        type(mailbox, R.id.et_2, "123456");
        type(mailbox, R.id.et_3, "abc12345");
        assertEquals("Verification code does not exist!", submit(mailbox, R.id.btn_go_pay));

        // The reset screen is built directly, without going through the log-in screen.
        MResetActivity reset = Robolectric.buildActivity(MResetActivity.class).setup().get();
        type(reset, R.id.et_email, "anna.berg@example.com");
        String code = mailCode(reset, R.id.btn_get_verification_code, "anna.berg@example.com");
        // The test types a code sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        type(reset, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.et_passwd, "reset123");
        assertEquals("Verification Code Failure!", submit(reset, R.id.btn_register));
        // logInAnna uses the seeded password abc12345, so a successful log-in shows that the
        // refused reset changed nothing.
        assertNotNull(Games.logInAnna(Games.open()));
    }
}
