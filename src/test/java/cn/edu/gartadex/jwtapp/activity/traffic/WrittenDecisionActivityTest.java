/*
 * Tests the decision lookup. A wrong licence number with a valid decision number gives a toast and
 * keeps the screen open. The right number opens the decision's detail, whose handle button leads
 * to the payment screen with the amount, points, decision number, plate and vehicle type. Only the
 * licence field is retyped before the second query.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WrittenDecisionActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void looksUpADecisionByItsNumberAndOffersItsPayment() throws Exception {
        servers.logIn();
        // as the decision notice starts it; no bind info has been fetched in this session
        WrittenDecisionActivity lookup = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), WrittenDecisionActivity.class));
        Screens.type(lookup, R.id.et_license_number, "152346");
        Screens.type(lookup, R.id.et_number, "420106100023456789");
        Traffic.tap(lookup, "查询");
        // Waits for any toast and then checks its text, so a wrong message fails the assertion
        // instead of timing out.
        Servers.waitFor(() -> Screens.toast() != null);
        assertEquals("未查询到该决定书信息，请核对驾驶证号和决定书编号", Screens.toast());
        assertFalse(lookup.isFinishing());

        Screens.type(lookup, R.id.et_license_number, "152345");
        Traffic.tap(lookup, "查询");
        // nextWhenStarted is used here because the detail starts only after the lookup answers,
        // unlike taps that start a screen at once.
        IllegalDetailsActivity detail = Screens.nextWhenStarted();
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("决定书编号", "420106100023456789", "鄂B67890", "200元", "3分", "0元", "驾驶机动车超过规定时速未达20%的", "未缴款")));

        Traffic.tap(detail, "办理");
        texts = Screens.texts(Screens.next());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("￥200.0", "3分", "决定书编号", "420106100023456789", "鄂B67890", "小型汽车")));
    }
}
