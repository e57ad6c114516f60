/*
 * Tests the department contacts screen and its conversation tab. The first test opens a session
 * with the first business's first admin and checks the record the server stores in supervises
 * against the chat intent's extras. The second test opens two sessions and marks the first
 * finished by setting verifySchedule 1 on its server record. It then checks that the conversation
 * tab lists both sessions and reopens the unfinished one. Each test starts with IM logged out.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.service.HuanXinService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactAndConversationActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void imLoggedOut() {
        Approvals.imLoggedOut();
    }

    @Test
    public void anAdminOpensAnApprovalSessionWithAGroupAndAStoredRecord() {
        servers.logIn("seed-token-1");
        ContactAndConversationActivity cac = Approvals.contacts().get();
        Screens.show(cac);
        // The contact list's group headers are the business types.
        assertTrue(Screens.texts(cac).containsAll(Arrays.asList("户籍业务", "出入境业务")));

        Intent chat = Approvals.startSession(cac);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u13800000001", EMClient.getInstance().getCurrentUser());
        assertTrue(Approvals.started(HuanXinService.class));
        // The first entry of supervises is the record this session created.
        JsonObject record = servers.server.data.getAsJsonArray("supervises").get(0).getAsJsonObject();
        // The record keeps the chat group id as verifyMaterial, the admin's name as verifyName and
        // the applicant's id card number; the serviceNum is shared with the intent.
        assertEquals(chat.getStringExtra("groupId"), record.get("verifyMaterial").getAsString());
        assertEquals("王警官", record.get("verifyName").getAsString());
        assertEquals("420102199001011234", record.get("authorizeIdCardNo").getAsString());
        assertEquals(record.get("serviceNum").getAsString(), chat.getStringExtra("serviceNum"));
        assertEquals("户籍业务", chat.getStringExtra("serviceType"));
        assertEquals("creat", chat.getStringExtra("from"));

        ChatActivity screen = Screens.launch(chat);
        // The chat's header shows "编号:" followed by the record's service number.
        assertTrue(Screens.texts(screen).contains("编号:" + record.get("serviceNum").getAsString()));
    }

    @Test
    public void theConversationTabListsTheUsersUnfinishedAndFinishedApprovals() {
        servers.logIn("seed-token-1");
        ActivityController<ContactAndConversationActivity> controller = Approvals.contacts();
        ContactAndConversationActivity cac = controller.get();
        Intent chat = Approvals.startSession(cac);
        // Setting verifySchedule 1 on the first record moves it into the finished group.
        servers.server.data.getAsJsonArray("supervises").get(0).getAsJsonObject().addProperty("verifySchedule", 1);
        // The second start finds the group already expanded and the user already holding an IM
        // account, so startSession neither expands the group nor confirms a dialog.
        Approvals.startSession(cac);
        // The second record is the unfinished session that the list should offer to reopen.
        String open = servers.server.data.getAsJsonArray("supervises").get(1).getAsJsonObject().get("serviceNum").getAsString();
        // Pausing and resuming stands in for coming back from the chat before the tab is switched.
        controller.pause().resume(); // back from the chat

        cac.findViewById(R.id.tv_conversation_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the conversation title moves the pager to its second page.
        assertEquals(1, ((ViewPager) cac.findViewById(R.id.vp_contact_conversation)).getCurrentItem());
        ExpandableListView list = cac.findViewById(R.id.elv_conversation);
        // Waits until the finished group, at index 1, holds its one record, because the list loads
        // asynchronously.
        Servers.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
        Screens.show(cac);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("未完成审批", "已完成审批", "编号：" + open,
                "编号：" + chat.getStringExtra("serviceNum"))));

        // Flat position 1 is the first row under the first group header, here the unfinished
        // session; reopening it starts ChatActivity for a result with that record's service number
        // and group id.
        list.performItemClick(null, 1, 0);
        Intent again = shadowOf(cac).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(open, again.getStringExtra("serviceNum"));
        assertEquals(servers.server.data.getAsJsonArray("supervises").get(1).getAsJsonObject().get("verifyMaterial").getAsString(),
                again.getStringExtra("groupId"));
    }
}
