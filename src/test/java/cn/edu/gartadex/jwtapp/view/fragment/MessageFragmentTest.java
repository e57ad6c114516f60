/*
 * Checks the messages tab for a logged-in citizen and for a logged-out one. Logged in, the tab
 * badge shows the unread count from the server. Opening the list then marks both messages read on
 * the server, and the badge clears. Logged out, opening the tab ends at the login screen.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import cn.edu.gartadex.jwtapp.view.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theMessageTabListsMyMessagesAndClearsTheUnreadCount() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View messageTab = ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(2);
        // Tab index 2 is messages; the badge text "2" is this user's unread count.
        Servers.waitFor(() -> Screens.texts(messageTab).contains("2"));

        OldApp.click(messageTab);
        RecyclerView list = main.findViewById(R.id.message_rv);
        Servers.waitFor(() -> OldApp.shown(list).contains("欢迎使用证照卡包"));
        // Scrolls so the second message's row is bound and shown.
        list.scrollToPosition(1);
        assertTrue(OldApp.shown(list).contains("交通违法提醒"));
        assertTrue(Screens.texts(list).contains("2026-12-05"));
        Servers.waitFor(() -> !Screens.texts(messageTab).contains("2"));
        // Both messages are now listed as read in the user's stored record.
        assertEquals(2, servers.server.userBy("telephone", "13800000001").getAsJsonArray("readMessages").size());
    }

    @Test
    public void aLoggedOutCitizenOpeningTheMessagesIsSentToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldApp.click(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(2));
        // Opening the tab while logged out shows this toast, starts the login screen and leaves
        // the citizen logged out.
        Servers.waitFor(() -> "账户过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginManager.getInstance().isLogined());
    }
}
