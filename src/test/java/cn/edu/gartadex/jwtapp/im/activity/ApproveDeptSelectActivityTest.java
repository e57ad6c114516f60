/*
 * Tests the approval department list screen. With a user logged in, the screen loads three
 * departments and, in the same pass, sets up and logs in that user's IM account and starts
 * HuanXinService. Tapping a row starts ContactAndConversationActivity with that row's deptId and
 * name. Without a login, a tap leads to LoginActivity. For the seed-token-2 user, a tap shows the
 * level-one message and a dialog and starts nothing.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.content.Intent;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.HuanXinService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApproveDeptSelectActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void imLoggedOut() {
        // Every test starts with IM logged out, so the screen itself has to log in or create the
        // account.
        Approvals.imLoggedOut();
    }

    @Test
    public void aNewUserSeesTheDepartmentsAndHotlineIsGivenAnImAccountAndOpensADepartment() {
        servers.logIn("seed-token-1");
        ApproveDeptSelectActivity depts = Robolectric.buildActivity(ApproveDeptSelectActivity.class).setup().get();
        ListView list = depts.findViewById(R.id.lv_approve_dept);
        // The department list and the IM login finish independently and asynchronously, so the
        // wait covers both.
        Servers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && EMClient.getInstance().getCurrentUser() != null);
        Screens.show(depts);
        assertTrue(Screens.texts(depts).contains("武昌区公安分局"));
        assertTrue(Screens.texts(depts).contains("视频审批咨询电话（工作日 9:00-17:00）\n027-88886666"));
        assertEquals("u13800000001", User.getInstance().getImUser());
        assertEquals("u13800000001", EMClient.getInstance().getCurrentUser());
        // The IM password the app keeps locally must equal the one stored with the server's record
        // for the same token.
        assertEquals(User.getInstance().getImPassword(), servers.server.userBy("token", "seed-token-1").get("imPassword").getAsString());
        // started() drains queued service intents until one names HuanXinService.
        assertTrue(Approvals.started(HuanXinService.class));

        // Position 2 is the third row, which carries deptId 102 and 江汉区公安分局; Approvals.contacts()
        // uses the first department's values, 101 and 武昌区公安分局.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(depts).getNextStartedActivity();
        assertEquals(ContactAndConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("deptId", -1));
        assertEquals("江汉区公安分局", next.getStringExtra("approveDeptName"));
    }

    @Test
    public void aDepartmentNeedsALoggedInUserAtRealNameLevelOne() {
        // With no user at all, a tap goes to the login screen instead of the department.
        User.getInstance().resetUser();
        ApproveDeptSelectActivity depts = Robolectric.buildActivity(ApproveDeptSelectActivity.class).setup().get();
        ListView list = depts.findViewById(R.id.lv_approve_dept);
        Servers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(depts).getNextStartedActivity().getComponent().getClassName());

        // This user is logged in, yet the tap is refused with the level-one message, so nothing
        // new is started.
        servers.logIn("seed-token-2");
        list.performItemClick(null, 1, 0);
        assertTrue(Screens.texts(depts).contains("此功能需要进行1级实名认证才能使用！"));
        // The login intent was already taken from the queue above, so null here means this second
        // tap started no activity.
        assertEquals(null, shadowOf(depts).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
