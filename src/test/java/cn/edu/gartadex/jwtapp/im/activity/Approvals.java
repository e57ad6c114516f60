package cn.edu.gartadex.jwtapp.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static org.robolectric.Shadows.shadowOf;

/** A person's part in the video approval: opening a department's contacts and starting a session. */
public class Approvals {

    /** The department's contacts screen, as the department list opens it (武昌区公安分局), with its list loaded. */
    public static ActivityController<ContactAndConversationActivity> contacts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactAndConversationActivity.class);
        intent.putExtra("deptId", 101);
        intent.putExtra("approveDeptName", "武昌区公安分局");
        ActivityController<ContactAndConversationActivity> controller = Robolectric.buildActivity(ContactAndConversationActivity.class, intent).setup();
        ExpandableListView elv = controller.get().findViewById(R.id.elv_contact);
        Servers.waitFor(() -> elv.getExpandableListAdapter() != null);
        return controller;
    }

    /** Opens the first business, taps its first admin (王警官), confirms the dialog a user without IM account gets, and waits for the chat the app asks for. */
    public static Intent startSession(ContactAndConversationActivity cac) {
        ExpandableListView elv = cac.findViewById(R.id.elv_contact);
        boolean newToIm = TextUtils.isEmpty(User.getInstance().getImUser());
        if (!elv.isGroupExpanded(0)) {
            elv.performItemClick(null, 0, 0);
        }
        elv.performItemClick(null, 1, 0);
        if (newToIm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        }
        Servers.waitFor(() -> shadowOf(cac).peekNextStartedActivityForResult() != null);
        return shadowOf(cac).getNextStartedActivityForResult().intent;
    }

    /** Puts a group message from the admin's account through the IM stand-in. */
    public static void adminSays(String groupId, String text, String... attributes) {
        EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
        message.setFrom("admin_wang");
        message.setAttribute("nickname", "王警官");
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** True when the app asked for this service since the last look. */
    public static boolean started(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Nobody logged in to IM, as in a new process. */
    public static void imLoggedOut() {
        EMClient.getInstance().logout(true, new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
