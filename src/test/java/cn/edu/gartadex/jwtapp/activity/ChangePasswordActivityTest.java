/*
 * Exercises the change-password screen, reached from the security settings of the My tab, against
 * the fake backend. Each test starts from a reset User instance and logs in through Accounts. It
 * then fills the old, new and repeated new passwords and submits. Results are read back from the
 * server's stored user record. The other seed account is checked too: for that account the same
 * row opens the face hint rather than the form, and the hint is told the caller through the "from"
 * extra.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void freshStart() {
        // User is one shared instance for the process; resetting it keeps one test's login from
        // carrying into the next.
        User.getInstance().resetUser();
    }

    /** Security settings' password row, filled in with the old and the new password. */
    private ChangePasswordActivity changePassword(String oldPassword) {
        SecuritySettingActivity settings = Accounts.fromMyTab(R.id.rl_security_setting);
        settings.findViewById(R.id.rl_change_password).performClick();
        ChangePasswordActivity change = Screens.next();
        // The old-password field must be visible for this account, otherwise typing into it would
        // check nothing.
        assertEquals(View.VISIBLE, change.findViewById(R.id.et_old_password).getVisibility());
        type(change, R.id.et_old_password, oldPassword);
        type(change, R.id.et_new_password, "lisi2025");
        type(change, R.id.et_new_password_repetition, "lisi2025");
        change.findViewById(R.id.btn_enter).performClick();
        return change;
    }

    @Test
    public void theLogInPasswordIsChangedWithTheOldOne() {
        Accounts.logIn("13800000002", "lisi2024");
        ChangePasswordActivity change = changePassword("lisi2024");
        // The screen finishes only after the change went through, so the stored password is read
        // only after that.
        Servers.waitFor(change::isFinishing);
        assertEquals("lisi2025", servers.server.userBy("telephone", "13800000002").get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndLevelTwoAsksForTheFaceInstead() {
        Accounts.logIn("13800000002", "lisi2024");
        changePassword("lisi2023");
        Servers.waitFor(() -> Screens.toasts().contains("原始密码错误！"));
        // The refused attempt must leave the stored password as it was.
        assertEquals("lisi2024", servers.server.userBy("telephone", "13800000002").get("password").getAsString());

        // Logging in as the other account within the same test; from here on, the settings row
        // must start the face hint instead of the form.
        Accounts.logIn("13800000001", "abc12345");
        SecuritySettingActivity settings = Accounts.fromMyTab(R.id.rl_security_setting);
        settings.findViewById(R.id.rl_change_password).performClick();
        // getNextStartedActivity returns the intent the row fired, without running the started
        // screen.
        Intent face = shadowOf(settings).getNextStartedActivity();
        assertEquals(FaceHintActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("changeTextPassword", face.getStringExtra("from"));
    }
}
