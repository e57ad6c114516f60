/*
 * Checks the news tab of the main screen, which loads a fixed web page, and the native news list,
 * which is mounted by hand in the tab content area. The list loads its category tabs and pages
 * from the test server. Tapping an item opens the article screen with its title, date and body.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;
import cn.edu.gartadex.jwtapp.view.activity.InfoDetailActivity;
import cn.edu.gartadex.jwtapp.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theNewsTabShowsTheNewsPageAndTheNewsListOpensAnArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the news tab; it shows the web fragment, found by the class-name tag it
        // was added under.
        OldApp.click(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(1));
        InfoWebFragment web = (InfoWebFragment) main.getSupportFragmentManager().findFragmentByTag(InfoWebFragment.class.getName());
        assertEquals(InfoWebFragment.INFOURL, shadowOf(web.webView).getLastLoadedUrl());

        // the native news list: no screen of the app places it, so it is put where the tab content goes
        InformationFragment news = new InformationFragment();
        // commitNow makes the fragment's view exist at once, so the waits below can read it.
        main.getSupportFragmentManager().beginTransaction().hide(web).add(R.id.fl_fragment_container, news).commitNow();
        Servers.waitFor(() -> Screens.texts(news.getView()).contains("警务资讯"));
        ViewPager pager = news.getView().findViewById(R.id.information_pager);
        Servers.waitFor(() -> Screens.texts(pager).contains("居民身份证办理时间调整"));

        // The tab strip's first child holds the category tabs; child 1 is the second category,
        // which switches the pager to page 1.
        OldApp.click(((ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.information_tab)).getChildAt(0)).getChildAt(1));
        Servers.waitFor(() -> Screens.texts(pager).contains("电子证照正式上线"));
        // The second page's list holds two articles; item 0 is the one whose title, date and body
        // the detail screen must show.
        ListView list = ((InfoFragment) ((cn.edu.gartadex.jwtapp.view.widget.PagerAdapter) pager.getAdapter()).getItem(1)).mListView;
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);

        InfoDetailActivity article = Screens.next();
        List<String> texts = Screens.texts(article);
        assertTrue(texts.toString(), texts.contains("电子证照正式上线") && texts.contains("2026-12-08")
                && texts.contains("市民登录证照卡包即可查看本人的身份证、户口簿和驾驶证等电子证照。"));
    }
}
