/*
 * Robolectric tests of the invite-code screen reached after a face check, logged in through the
 * test server rule. codeText waits for the code text to appear and returns it. The first test
 * walks from the explanation screen through the face hint to the invite screen, checks the shown
 * code against the one stored on the server, and shares it through the first entry of the share
 * board. The second test checks that a second visit reuses the same code and that a user without
 * the face check gets a failure text and toast.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.AlertDialog;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteCertActivityTest {

    @Rule
    public final Servers servers = new Servers();

    private static String codeText(InviteCertActivity invite) {
        Servers.waitFor(() -> ((TextView) invite.findViewById(R.id.tv_invite_code)).length() > 0);
        return ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString();
    }

    @Test
    public void afterTheFaceCheckTheInviteCodeIsShownAndShared() {
        servers.logIn("seed-token-1");
        InviteCertExplainActivity explain = Robolectric.buildActivity(InviteCertExplainActivity.class).setup().get();
        explain.findViewById(R.id.iv_go_face).performClick();
        FaceHintActivity hint = Screens.next();
        hint.findViewById(R.id.btn_start_check).performClick();
        // Once the face check returns, the hint screen finishes and the invite screen is the next
        // one started.
        Screens.nextForResult(hint);
        Servers.waitFor(hint::isFinishing);
        InviteCertActivity invite = Screens.next();
        String shown = codeText(invite);
        String code = servers.server.userBy("token", "seed-token-1").get("inviteCode").getAsString();
        assertEquals("本次邀请码为：" + code, shown);

        invite.findViewById(R.id.iv_go_invite).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        Screens.show(invite);
        // Item 0 of the share board is the WeChat entry, as the recorded share's platform prefix
        // shows.
        shadowOf(board).clickOnItem(0);
        // ShareAction.SHARED collects each share, and its last entry holds the platform and the
        // text built from the inviter's name, the code and a share page address.
        assertEquals("WEIXIN: 【证照卡包】张三邀请您来认证，本次邀请码为：" + code
                + "，查看https://app.cardwallet.example:8443/cardwallet/images/h5/share/share.html",
                ShareAction.SHARED.get(ShareAction.SHARED.size() - 1));
    }

    @Test
    public void theCodeIsIssuedOnceAndOnlyToAFaceCheckedUser() {
        servers.logIn("seed-token-1");
        String first = codeText(Robolectric.buildActivity(InviteCertActivity.class).setup().get());
        String second = codeText(Robolectric.buildActivity(InviteCertActivity.class).setup().get());
        // A second visit shows the same code, so the server issues the code once per user rather
        // than on every request.
        assertEquals(first, second);

        // Raising this user to level 1 still leaves the code refused, so level 1 alone does not
        // earn an invite code.
        servers.server.userBy("token", "seed-token-2").addProperty("realNameLevel", 1);
        servers.logIn("seed-token-2");
        InviteCertActivity invite = Robolectric.buildActivity(InviteCertActivity.class).setup().get();
        assertEquals("获取邀请码失败!", codeText(invite));
        invite.findViewById(R.id.iv_go_invite).performClick();
        assertEquals("获取邀请码失败!", Screens.toast());
    }
}
