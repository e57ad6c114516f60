/*
 * Tests the messages tab of the home screen. A logged-in user sees a first page of ten messages,
 * two more arrive when the list is scrolled to its end, and a toast shows once nothing is left. A
 * second test walks through the tab's other states in turn: logged out, an expired token that
 * leads to the log-in screen, and an empty message list. Each state is reached by leaving the tab
 * for home and showing it again.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.bean.Message;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.view.LoadMoreListView;

import static cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    /** Scrolls the list to its end and lets the scroll come to rest, as a person's fling would. */
    private static void scrollToEnd(LoadMoreListView list) {
        // Selects the last message row rather than the footer, because items leaves footer views
        // out of the count.
        list.setSelection(items(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the selection, the idle scroll state is passed to the list's own listener by hand,
        // so the check for more runs as it does at the end of a fling.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int items(LoadMoreListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter's count includes the footer views, so they are subtracted, and a list with
        // no adapter yet counts as zero items.
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void theMessagesTabListsTheUsersMessagesAndMoreOnScroll() {
        MainActivity main = homeWithLocationDenied("18°");
        servers.logIn();
        main.findViewById(R.id.ll_message).performClick();
        LoadMoreListView list = main.findViewById(R.id.lv_all_message);
        // The first page holds ten items.
        Servers.waitFor(() -> items(list) == 10);
        assertTrue(Screens.texts(list).contains("欢迎使用证照卡包"));

        scrollToEnd(list);
        // Scrolling to the end adds two items, giving 12, so index 11 is the last message.
        Servers.waitFor(() -> items(list) == 12);
        assertEquals("驾驶证审验提醒", ((Message) list.getAdapter().getItem(11)).getTitle());
        scrollToEnd(list);
        // A second scroll finds nothing more: the toast shows and the count stays at 12.
        Servers.waitFor(() -> "没有更多消息！".equals(Screens.toast()));
        assertEquals(12, items(list));
    }

    @Test
    public void loggedOutExpiredAndEmptyMessageStates() {
        MainActivity main = homeWithLocationDenied("18°");
        main.findViewById(R.id.ll_message).performClick();
        // Running the looper once is enough here, since no server answer is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(main).contains("登录后可查看您的消息"));

        // The token expires while the user is still logged in.
        User.getInstance().setToken("expired-token");
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.ll_message).performClick();
        Servers.waitFor(() -> {
            // peekNextStartedActivity leaves the intent queued, and the wait ends only on a start
            // whose component names the log-in screen.
            android.content.Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName());
        });

        // An empty messages array replaces the data before logging in again.
        servers.server.data.add("messages", new JsonArray());
        servers.logIn();
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.ll_message).performClick();
        Servers.waitFor(() -> main.findViewById(R.id.rl_no_message).getVisibility() == View.VISIBLE);
        // The list itself is hidden while the empty view shows.
        assertEquals(View.GONE, main.findViewById(R.id.lv_all_message).getVisibility());
        assertTrue(Screens.texts(main).contains("暂无消息"));
    }
}
