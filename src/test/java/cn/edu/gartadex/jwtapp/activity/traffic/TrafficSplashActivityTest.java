/*
 * Follows the three entries of the traffic splash screen. The first two open a notice page whose
 * confirm button starts the next screen, and each start is checked by the class name of the next
 * intent the application recorded. The third entry starts the records screen directly. Every tap
 * is made on the same splash activity.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficSplashActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Takes the next recorded start intent off the application's queue, so each call reads a
     * single start and the checks must follow the taps in order.
     */
    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noticesLeadToTheVehicleListTheDecisionLookupAndTheRecords() throws Exception {
        servers.logIn();
        // as FaceHintActivity starts it after the face check (from=traffic)
        TrafficSplashActivity splash = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), TrafficSplashActivity.class));

        Traffic.tap(splash, "电子警察违法处理");
        SimpleWebViewActivity notice = Screens.next();
        assertTrue(Screens.texts(notice).contains("交通违法处理须知"));
        Traffic.tap(notice, "确定");
        // Confirming the traffic notice starts the vehicle list.
        assertEquals(VehicleListActivity.class.getName(), nextScreen());

        Traffic.tap(splash, "处罚决定书缴款");
        notice = Screens.next();
        assertTrue(Screens.texts(notice).contains("交通违法缴款须知"));
        Traffic.tap(notice, "确定");
        // Confirming the payment notice starts the decision lookup instead.
        assertEquals(WrittenDecisionActivity.class.getName(), nextScreen());

        Traffic.tap(splash, "处理记录");
        assertEquals(ProcessingRecordsActivity.class.getName(), nextScreen());
    }
}
