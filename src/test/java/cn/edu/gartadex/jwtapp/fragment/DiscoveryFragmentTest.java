/*
 * Opens the discovery tab from the home screen with location denied and checks which page its web
 * view loads, chosen by the nav status in the server data. After that status changes, showing the
 * tab again loads the news page and hides the notice bar. This shows that the status is read each
 * time the tab is shown.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.view.View;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;

import static cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theDiscoveryTabLoadsThePageTheNavStatusSelects() {
        MainActivity main = homeWithLocationDenied("18°");
        WebView web = main.findViewById(R.id.wv_web_view);
        View noticeBar = main.findViewById(R.id.view);
        main.findViewById(R.id.ll_discovery).performClick();
        Servers.waitFor(() -> "https://app.campus-news.example:8443/portal/images/h5/notice/notice1.html".equals(shadowOf(web).getLastLoadedUrl()));

        // Each showing of the tab asks again; another status selects the news page.
        servers.server.data.getAsJsonObject("nav").addProperty("status", 1);
        // The test leaves the tab first, so the next click shows it again.
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.ll_discovery).performClick();
        Servers.waitFor(() -> noticeBar.getVisibility() == View.GONE
                && "https://www.campus-news.example/news/newsPage".equals(shadowOf(web).getLastLoadedUrl()));
    }
}
