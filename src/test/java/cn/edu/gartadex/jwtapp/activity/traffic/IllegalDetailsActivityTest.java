/*
 * Drives the traffic screens one after another in a logged-in session: the vehicle overview, one
 * vehicle's violation list, a violation's detail with its photo, and the licence's own violation
 * list with one of its details. Each screen is reached by tapping text on the screen before it,
 * and Screens.next hands back the activity that the tap started, so the taps must come in this
 * order.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.app.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IllegalDetailsActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void listsViolationsPerVehicleAndPerLicenceAndShowsADetailWithItsPhoto() throws Exception {
        servers.logIn();
        VehicleListActivity overview = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        // The overview fills in only after its request returns, so the plate has to be on screen
        // before it can be tapped.
        Servers.waitFor(() -> Screens.texts(overview).contains("鄂A12345"));

        Traffic.tap(overview, "鄂A12345");
        IllegalListActivity vehicle = Screens.next();
        List<String> texts = Screens.texts(vehicle);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("您还可以处理9分违法", "罚款200.00元  扣3分", "罚款150.00元  扣0分", "罚款200.00元  扣6分")));
        // The later date comes first in the screen's texts, so the list runs newest first.
        assertTrue(texts.indexOf("2024-04-02 18:40:00") < texts.indexOf("2024-03-12 08:15:00"));
        Traffic.tap(vehicle, "罚款200.00元  扣6分"); // not to be handled online: the reason is shown
        assertTrue(Screens.texts(vehicle).contains("记6分及以上的违法须到交通大队违法处理窗口办理"));
        // Dismisses the reason dialog so that it no longer covers the list before the next row is
        // tapped.
        Traffic.tap(vehicle, "确定");

        Traffic.tap(vehicle, "罚款200.00元  扣3分");
        IllegalDetailsActivity detail = Screens.next();
        texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("4201001900012345", "鄂A12345", "200元", "3分", "0元", "机动车违反禁令标志指示的", "未缴款", "未处理")));
        // The photo dialog is looked up only after the loading dialog has closed, so the
        // getLatestDialog call after the click returns the photo dialog and not the loading one.
        Servers.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the photo has arrived
        detail.findViewById(R.id.iv_image).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertNotNull(photo.findViewById(R.id.large_image));

        // The overview is still alive behind the detail, so tapping its entry opens the licence's
        // own list.
        Traffic.tap(overview, "我的违法");
        MyOffenseActivity licence = Screens.next();
        texts = Screens.texts(licence);
        // The licence number is shown with its middle digits masked.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("驾驶证号:420102********1234", "剩余分数:9", "罚款200.00元  扣6分", "罚款100.00元  扣1分")));
        Traffic.tap(licence, "罚款100.00元  扣1分");
        // The detail opened from the licence list is only read for its texts, so its activity is
        // not kept.
        texts = Screens.texts(Screens.next());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("决定书编号", "420102100012345679", "100元", "1分", "30元", "驾驶机动车不按规定使用灯光的")));
    }
}
