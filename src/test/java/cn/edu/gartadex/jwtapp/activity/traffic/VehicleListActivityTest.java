/*
 * Tests the vehicle overview: the licence summary and the bound vehicles with the user's own
 * vehicle first, unbinding one vehicle through the swipe menu and a confirm dialog, and reopening
 * the screen soon afterwards. A second test sets an expired token before the screen starts and
 * expects the screen to close, showing the server's message.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VehicleListActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void showsTheLicenceAndVehiclesOwnFirstAndUnbindsOne() throws Exception {
        servers.logIn();
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        // Waits for the second plate, so that both rows are in place before the texts are read.
        Servers.waitFor(() -> Screens.texts(list).contains("鄂B67890"));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "420102********1234", "剩余分数：9", "总罚款300元", "滞纳金30元", "2", "正常",
                "鄂A12345", "本人车辆", "3次违法记录   总罚款 550 元   记 9 分", "鄂B67890", "李四")));
        assertTrue(texts.indexOf("鄂A12345") < texts.indexOf("鄂B67890"));

        SwipeRecyclerView rows = list.findViewById(R.id.recyclerView);
        // Opens the swipe menu of the row at adapter position 1, so that its unbind button exists
        // to be tapped.
        rows.smoothOpenRightMenu(1);
        // The tap looks only inside that row's view, so the first row's unbind button cannot be
        // hit instead.
        Traffic.tap(rows.getChildAt(1), "解绑");
        Traffic.tap(list, "确定");
        Servers.waitFor(() -> "解绑成功".equals(Screens.toast()) && !Screens.texts(list).contains("鄂B67890"));
        // After the unbind, the server data holds one bind, down from two.
        assertEquals(1, servers.server.data.getAsJsonArray("trafficCarBinds").size());

        // Opened again within the minute, the overview shows the kept bind info (the server would
        // refuse a second request this soon).
        VehicleListActivity again = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        // The reopened screen stays open and shows the remaining plate at once, without any wait,
        // so it draws on the info it kept.
        assertFalse(again.isFinishing());
        assertTrue(Screens.texts(again).contains("鄂A12345"));
        assertFalse(Screens.texts(again).contains("鄂B67890"));
    }

    @Test
    public void anExpiredSessionClosesTheOverviewWithTheServersMessage() throws Exception {
        servers.logIn();
        // The token is replaced after logging in, so the overview's request is answered as
        // expired.
        User.getInstance().setToken("expired-token");
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        Servers.waitFor(list::isFinishing);
        assertEquals("登录信息已失效，请重新登录", Screens.toast());
    }
}
