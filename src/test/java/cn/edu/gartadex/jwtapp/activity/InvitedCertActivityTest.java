/*
 * Robolectric tests of the screen where an invited user enters another user's invite code, logged
 * in through the test server rule. The local type helper fills the code boxes, and the screen
 * finishes without any button press once a code is in, leaving a toast with the outcome. The first
 * test goes through the explanation screen and the face check and confirms that the server records
 * who invited the user. The second test checks the refusals for a code that has already been used
 * and for one that does not exist.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InvitedCertActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Types the code into the code boxes, as a person would on the keyboard. */
    private static void type(InvitedCertActivity screen, String code) {
        // The code view is a ViewGroup of boxes, and every EditText child among them is given the
        // full code string.
        ViewGroup boxes = screen.findViewById(R.id.iciv_invite_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            View child = boxes.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText(code);
            }
        }
    }

    @Test
    public void afterTheFaceCheckAnInviteCodeIsAccepted() {
        // The first user owns the code K7M2Q9, so accepting it links the second user to the first
        // user's telephone under invitedBy.
        servers.server.userBy("token", "seed-token-1").addProperty("inviteCode", "K7M2Q9");
        servers.server.userBy("token", "seed-token-2").addProperty("realNameLevel", 1);
        servers.logIn("seed-token-2");
        InvitedCertExplainActivity explain = Robolectric.buildActivity(InvitedCertExplainActivity.class).setup().get();
        explain.findViewById(R.id.iv_accept_invite).performClick();
        FaceHintActivity hint = Screens.next();
        hint.findViewById(R.id.btn_start_check).performClick();
        Screens.nextForResult(hint);
        Servers.waitFor(hint::isFinishing);
        InvitedCertActivity screen = Screens.next();
        type(screen, "K7M2Q9");
        Screens.show(screen);
        Servers.waitFor(screen::isFinishing);

        assertEquals("受邀成功！", Screens.toast());
        assertEquals("13800000001", servers.server.userBy("token", "seed-token-2").get("invitedBy").getAsString());
    }

    @Test
    public void aUsedOrUnknownCodeIsRefused() {
        servers.server.userBy("token", "seed-token-1").addProperty("inviteCode", "K7M2Q9");
        // Recording that this code has already invited someone makes it count as used, which the
        // screen reports as expired.
        servers.server.userBy("token", "seed-token-1").addProperty("invited", "13800000003");
        servers.logIn("seed-token-2");
        InvitedCertActivity screen = Robolectric.buildActivity(InvitedCertActivity.class).setup().get();
        type(screen, "K7M2Q9");
        Servers.waitFor(screen::isFinishing);
        assertEquals("邀请码已过期！", Screens.toast());

        InvitedCertActivity again = Robolectric.buildActivity(InvitedCertActivity.class).setup().get();
        type(again, "ZZZZZZ");
        Servers.waitFor(again::isFinishing);
        assertEquals("邀请码不存在！", Screens.toast());
    }
}
