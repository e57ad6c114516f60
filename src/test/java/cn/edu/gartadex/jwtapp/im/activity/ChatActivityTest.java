/*
 * Exercises the approval chat and the call screens it leads to. Setup logs IM out, logs in
 * seed-token-1, opens the first department's contacts and starts a session through Approvals. It
 * then launches ChatActivity from the resulting intent and keeps that intent for its groupId and
 * serviceNum extras. Tests send and receive group messages, place and receive voice and video
 * calls and check leaving, rotating and the storage permission. Call state travels as app_type,
 * call_status and em_conference_id attributes on the group's last message. find and button walk
 * view trees to reach input-menu controls that have no known ids.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMStreamParam;
import com.hyphenate.easeui.widget.EaseChatInputMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.EvaluateActivity;
import cn.edu.gartadex.jwtapp.im.FloatVideoWindow.FloatVideoWindowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * The contacts screen that started the chat for a result; the rating test feeds the chat's
     * result back to it.
     */
    private ContactAndConversationActivity cac;
    /**
     * The intent the contacts screen asked for; its extras name the IM group and the service
     * number of the record.
     */
    private Intent session;
    private ChatActivity chat;

    @Before
    public void openASession() {
        Approvals.imLoggedOut();
        // Gives every data source a default media info, so the shadow MediaPlayer accepts whatever
        // ring sound the call screens load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the device plays the ring
        servers.logIn("seed-token-1");
        cac = Approvals.contacts().get();
        session = Approvals.startSession(cac);
        chat = Screens.launch(session);
    }

    @Test
    public void theApplicantChatsWithTheAdminAndLeavingSendsTheEndAndOpensTheRating() {
        // The input menu's text box and its send button are found by type and caption.
        EditText input = (EditText) find(chat.findViewById(R.id.input_menu), EditText.class);
        input.setText("您好，我要办理户籍业务");
        button(chat.findViewById(R.id.input_menu), "发送").performClick();
        // The admin's reply goes into the same group id the session carries, so it lands in this
        // conversation.
        Approvals.adminSays(session.getStringExtra("groupId"), "请出示身份证");
        // Two rows are expected: the applicant's message and the admin's reply, both of which
        // arrive asynchronously.
        Servers.waitFor(() -> ((ListView) find(chat.findViewById(R.id.message_list), ListView.class)).getCount() == 2);
        Screens.show(chat);
        List<String> texts = Screens.texts(chat);
        // Rows read "sender: text"; the applicant appears by IM user name and the admin by the
        // nickname attribute that adminSays sets.
        assertTrue(texts.contains("u13800000001: 您好，我要办理户籍业务"));
        assertTrue(texts.contains("王警官: 请出示身份证"));

        // Going back asks for confirmation; confirming finishes the chat and leaves the end notice
        // as the group's last message.
        chat.findViewById(R.id.rl_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        EMMessage end = EMClient.getInstance().chatManager().getConversation(session.getStringExtra("groupId")).getLastMessage();
        assertEquals("申请人已离开,本次审批通话结束", end.getText());
        // Robolectric does not deliver activity results by itself, so the chat's result is handed
        // to the contacts screen, which then opens the rating screen with the service type and
        // number.
        shadowOf(cac).receiveResult(session, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        EvaluateActivity rating = Screens.next();
        Screens.show(rating);
        assertTrue(Screens.texts(rating).contains("请对本次户籍业务服务做出评价"));
        assertTrue(Screens.texts(rating).contains("业务编号：" + session.getStringExtra("serviceNum")));
    }

    @Test
    public void voiceAndVideoCallsInviteTheGroupAndHangUp() throws Exception {
        String groupId = session.getStringExtra("groupId");
        button(chat.findViewById(R.id.input_menu), "语音通话").performClick();
        VoiceConferenceActivity voice = Screens.next();
        // Pressing the voice button posts an invite to the group: app_type voiceApply, call_status
        // connecting and a non-empty conference id.
        EMMessage invite = EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage();
        assertEquals("voiceApply", invite.getStringAttribute("app_type"));
        assertEquals("connecting", invite.getStringAttribute("call_status"));
        assertTrue(!invite.getStringAttribute("em_conference_id").isEmpty());
        assertTrue(Screens.texts(voice).contains("正在呼叫..."));
        // The caller hangs up before anyone answers, which finishes the screen and posts a
        // disConnected message.
        voice.findViewById(R.id.iv_call_out).performClick();
        assertTrue(voice.isFinishing());
        boolean[] left = {false}; // the caller has left the conference it made: nothing can be published in it
        // The assertion right after this call relies on onError having already run when publish
        // returns.
        EMClient.getInstance().conferenceManager().publish(new EMStreamParam(), new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String streamId) {
            }

            @Override
            public void onError(int error, String message) {
                left[0] = true;
            }
        });
        assertTrue(left[0]);
        assertEquals("disConnected", EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage().getStringAttribute("call_status"));

        // Same sequence for video; the outgoing-call layout rl_call_out is shown until the
        // hang-up.
        button(chat.findViewById(R.id.input_menu), "视频通话").performClick();
        VideoConferenceActivity video = Screens.next();
        invite = EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage();
        assertEquals("videoApply", invite.getStringAttribute("app_type"));
        assertEquals("connecting", invite.getStringAttribute("call_status"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_call_out).getVisibility());
        video.findViewById(R.id.iv_call_out_hangup).performClick();
        assertTrue(video.isFinishing());
        assertEquals("disConnected", EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage().getStringAttribute("call_status"));
    }

    @Test
    public void anAdminsVideoCallIsPickedUpMinimisedToTheFloatingWindowAndBack() {
        Screens.startServices();
        String groupId = session.getStringExtra("groupId");
        // The extra arguments are key/value pairs set as message attributes; connecting plus a
        // conference id and password make this message an incoming call.
        Approvals.adminSays(groupId, "邀请视频", "app_type", "videoApply", "call_status", "connecting",
                "em_conference_id", "C100", "em_conference_password", "p100");
        // The app reacts by starting the call screen with callStatus "in" and the conference id;
        // the test then builds that screen itself from the same intent.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("in", call.getStringExtra("callStatus"));
        assertEquals("C100", call.getStringExtra("conferenceId"));
        ActivityController<VideoConferenceActivity> controller = Robolectric.buildActivity(VideoConferenceActivity.class, call).setup();
        VideoConferenceActivity video = controller.get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_call_in).getVisibility());
        // Picking up swaps the incoming-call layout rl_call_in for the in-call layout rl_calling.
        video.findViewById(R.id.iv_call_in_pickup).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_calling).getVisibility());

        // The host binds the floating window service the screen asks for.
        ServiceController<FloatVideoWindowService> window = Robolectric.buildService(FloatVideoWindowService.class).create();
        Intent bind = new Intent(video, FloatVideoWindowService.class);
        // Registers the service's binder for this intent, so the screen's bindService call gets
        // connected instead of finding no service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), window.get().onBind(bind));
        // Minimising binds the floating window service; after the looper runs, exactly one
        // connection exists.
        video.findViewById(R.id.bt_smerl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // The call screen goes to the background, as it does when the floating window takes over.
        controller.pause().stop();

        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The floating window is the view most recently added to the WindowManager, so the last
        // one is tapped to return to the call.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        shown.get(shown.size() - 1).findViewById(R.id.right_surface2).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoConferenceActivity.class.getName(), back.getComponent().getClassName());
        controller.restart().start().resume(); // singleTask: the call screen in progress comes back
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_calling).getVisibility());
        video.findViewById(R.id.iv_calling_hangup).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void theChatAsksForStorageAndTurningThePhoneSendsNoEnd() {
        // On start, the chat must have asked for WRITE_EXTERNAL_STORAGE among its permissions.
        assertTrue(Arrays.asList(shadowOf(chat).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        EMConversation group = EMClient.getInstance().chatManager().getConversation(session.getStringExtra("groupId"));
        int messages = group.getAllMsgCount();
        // recreate() destroys and rebuilds the chat as a configuration change does; an unchanged
        // message count shows that destroying it this way sends no end notice.
        Robolectric.buildActivity(ChatActivity.class, session).setup().recreate();
        assertEquals(messages, group.getAllMsgCount());
    }

    @Test
    public void onlyAnAdminsInviteRingsAndTheAdminsCancelClosesTheRingingScreen() {
        Screens.startServices();
        // Drops activities queued earlier, so only activities started by the messages below are
        // seen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String groupId = session.getStringExtra("groupId");
        // Neither a plain message nor a cancel without a prior invite may start a screen.
        Approvals.adminSays(groupId, "请稍等");
        Approvals.adminSays(groupId, "取消语音", "app_type", "voiceApply", "call_status", "disConnected");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Approvals.adminSays(groupId, "邀请语音", "app_type", "voiceApply", "call_status", "connecting",
                "em_conference_id", "C200", "em_conference_password", "p200");
        VoiceConferenceActivity ringing = Screens.next();
        assertTrue(Screens.texts(ringing).contains("等待接听..."));
        // The admin's disConnected message closes the ringing screen before it is answered.
        Approvals.adminSays(groupId, "取消语音", "app_type", "voiceApply", "call_status", "disConnected");
        assertTrue(ringing.isFinishing());
    }

    /** The first view of this type inside the view. */
    static View find(View view, Class<?> type) {
        // Depth-first search in child order: the view itself is checked before its children, and
        // null is returned when nothing in the tree matches.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button with this word inside the view. */
    static View button(View view, String word) {
        // Any TextView, buttons included, whose text equals the word exactly; contentEquals
        // compares the CharSequence without needing a String.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
