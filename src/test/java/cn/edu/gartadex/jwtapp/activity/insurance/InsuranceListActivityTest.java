/*
 * Checks the insurance policy list reached from the My tab. Policies load ten at a time. A pull-up
 * at the bottom loads the last two of the twelve seeded policies, and a further pull-up only shows
 * a no-more toast. A pull-down after a policy is removed from the server data reloads from the
 * first page. Tapping a row opens that policy's web page. Log-in state kept by User.getInstance()
 * is cleared after each test so it cannot carry into the next.
 */
package cn.edu.gartadex.jwtapp.activity.insurance;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.bean.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceListActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @After
    public void logOut() {
        User.getInstance().resetUser();
    }

    @Test
    public void policiesArePagedRefreshedAndOpenTheirPage() throws Exception {
        servers.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        // Idling the main looper runs the tab switch posted by the click before the settings row
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_insurance_setting).performClick();
        InsuranceListActivity list = Screens.next();
        RecyclerView policies = list.findViewById(R.id.recyclerView);
        View refresh = list.findViewById(R.id.refresh);
        // The first request returns one page of ten policies.
        Servers.waitFor(() -> policies.getAdapter().getItemCount() == 10);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("产品名称：犬只责任险", "保单号：CWX2024000001", "保险额度：100000.0元", "保险费用：120.0元", "有效时间：2024-01-01~2025-01-01")));

        // The list is scrolled to its last row before dragging, because a negative drag pulls up
        // from the bottom to load the next page.
        policies.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.drag(refresh, -400);
        // The second page adds the remaining two policies: 10 + 2 = 12.
        Servers.waitFor(() -> policies.getAdapter().getItemCount() == 12);
        policies.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.drag(refresh, -400);
        // A third page has nothing left, so the count stays at 12 and only the toast appears.
        Servers.waitFor(() -> "没有更多保单了".equals(Screens.toast()));
        assertEquals(12, policies.getAdapter().getItemCount());

        // Removing the first policy straight from the server data leaves 11, so the refresh shows
        // a first page that now starts at CWX2024000002.
        servers.server.data.getAsJsonArray("insurancePolicies").remove(0);
        policies.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A positive drag at the top pulls down to refresh, which replaces the twelve loaded rows
        // with a new first page of ten.
        Screens.drag(refresh, 400);
        Servers.waitFor(() -> policies.getAdapter().getItemCount() == 10);
        assertTrue(Screens.texts(list).contains("保单号：CWX2024000002"));

        policies.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity1 page = Screens.next();
        // The detail page URL carries the policy number as its bdh query parameter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_web_view)).getLastLoadedUrl().endsWith("cwxDetail.html?bdh=CWX2024000002"));
    }
}
