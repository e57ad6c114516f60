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

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void fourTabsEachShowTheirEmptyList() {
        OldApp.logIn("13800000001", "abc12345");
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("我的受理单", "受理单", "待缴费", "已取消", "已完结")));
        ViewPager pager = screen.findViewById(R.id.order_list_pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.order_list_tab)).getChildAt(0);
        OldApp.click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        OldApp.shown(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.VISIBLE, pager.getChildAt(i).findViewById(R.id.order_list_empty_view).getVisibility());
        }
    }
}
