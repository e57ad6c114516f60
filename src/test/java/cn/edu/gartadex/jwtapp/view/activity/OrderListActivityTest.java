/*
 * Builds two orders through OrderHomeActivityTest's helpers, an unpaid change order and a finished
 * zero-fee order, then opens the order list and walks its four tabs. Each tab's page must list
 * exactly its own orders, matched by their business-line texts. Each page must show the empty view
 * only when it lists none.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;
import cn.edu.gartadex.jwtapp.view.widget.PagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** The business lines of the orders a tab lists. */
    private static List<String> listed(View tab) {
        // Only business lines start with "身份证-", so status and other texts are left out.
        return OldApp.shown(tab).stream().filter(text -> text.startsWith("身份证-")).collect(Collectors.toList());
    }

    @Test
    public void fourTabsEachListTheirOwnOrders() throws Exception {
        OrderHomeActivity home = OrderHomeActivityTest.open();
        OrderHomeActivityTest.order(home, R.id.order_home_change_btn);
        // Confirming the zero fee finishes this order, while the change order stays unpaid.
        OrderPayActivity zero = OrderHomeActivityTest.order(home, R.id.btn_zero);
        OldApp.click(zero, R.id.btn_zero);
        Servers.waitFor(zero::isFinishing);

        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("我的受理单", "受理单", "待缴费", "已取消", "已完结")));
        ViewPager pager = screen.findViewById(R.id.order_list_pager);
        // The tab strip's first child holds one view per tab, in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.order_list_tab)).getChildAt(0);
        // Per tab: all orders, unpaid, cancelled (none here), finished.
        String[][] orders = {{"身份证-换卡", "身份证-零元办理"}, {"身份证-换卡"}, {}, {"身份证-零元办理"}};
        for (int i = 0; i < orders.length; i++) {
            OldApp.click(tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
            View tab = ((PagerAdapter) pager.getAdapter()).getItem(i).getView();
            int count = orders[i].length;
            // With a count of 0 the wait ends at once; the exact list check below still catches
            // any extra rows.
            Servers.waitFor(() -> listed(tab).size() >= count);
            assertEquals(Arrays.asList(orders[i]), listed(tab));
            if (i == 0) { // each row shows its order's status
                assertTrue(OldApp.shown(tab).containsAll(Arrays.asList("待缴费", "已完结")));
            }
            // The empty view is visible only for a tab with no rows, here the cancelled tab.
            assertEquals(count == 0 ? View.VISIBLE : View.GONE, tab.findViewById(R.id.order_list_empty_view).getVisibility());
        }
    }
}
