/*
 * Tests paying a traffic violation from the splash screen down to the payment page, and paying for
 * a violation record the server does not have. The first test follows the app's screen chain and
 * checks the order the server stores. It then returns up the same chain, so the result screen the
 * app starts at the end can be built and checked. The second test launches the confirm screen
 * directly with a violation number and checks that nothing is created.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.PayH5Activity;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPaymentActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void payingMakesAnOrderThatStaysUnpaidAndTheResultScreenSaysSo() throws Exception {
        servers.logIn();
        TrafficSplashActivity splash = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), TrafficSplashActivity.class));
        Traffic.tap(splash, "电子警察违法处理");
        SimpleWebViewActivity notice = Screens.next();
        Traffic.tap(notice, "确定");
        VehicleListActivity overview = Screens.next();
        Servers.waitFor(() -> Screens.texts(overview).contains("鄂A12345"));
        Traffic.tap(overview, "鄂A12345");
        IllegalListActivity violations = Screens.next();
        // The violation row is found by its fine-and-points text. Tapping it opens the detail,
        // whose action opens the confirm screen.
        Traffic.tap(violations, "罚款150.00元  扣0分");
        IllegalDetailsActivity detail = Screens.next();
        Traffic.tap(detail, "办理");
        ConfirmPaymentActivity confirm = Screens.next();
        // The confirm screen must show the chosen record's fine, points, violation number and
        // plate.
        assertTrue(Screens.texts(confirm).containsAll(Arrays.asList("￥150", "0分", "4201001900012346", "鄂A12345")));

        // Paying creates an order on the server before the payment page loads. The newest order
        // can therefore be read as soon as the page has started.
        Traffic.tap(confirm, "支付");
        PayH5Activity pay = Screens.nextWhenStarted();
        JsonArray orders = servers.server.data.getAsJsonArray("trafficOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("4201001900012346", order.get("xh").getAsString());
        // The new order points to the chosen violation and stays unpaid with payStatus 0. The web
        // view loads the payment URL carrying that order's number.
        assertEquals(0, order.get("payStatus").getAsInt());
        assertEquals("https://pay.example:9200/jgjf/order/alipay?orderNum=" + order.get("orderNum").getAsString(), shadowOf((WebView) pay.findViewById(R.id.wv_pay)).getLastLoadedUrl());

        // Going back from the payment page and choosing the paid option does not mark the order
        // paid. The screens are then unwound one by one, down to the splash.
        pay.onBackPressed();
        Traffic.tap(pay, "已支付");
        Traffic.returnTo(confirm, pay);
        Traffic.returnTo(detail, confirm);
        Traffic.returnTo(violations, detail);
        Traffic.returnTo(overview, violations);
        Traffic.returnTo(notice, overview);
        Traffic.returnTo(splash, notice);
        // The activity the app starts after the unwinding is the order result screen, and it is
        // built from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<OrderDetailsActivity> result = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        // The order number, plate and amount are shown at once. The unpaid notice appears only
        // later, hence the wait.
        assertTrue(Screens.texts(result.get()).containsAll(Arrays.asList(order.get("orderNum").getAsString(), "鄂A12345", "￥150")));
        Servers.waitFor(() -> Screens.texts(result.get()).contains("该笔交通违法办理尚未成功支付，请先完成付款操作。"));
        result.destroy();
    }

    @Test
    public void payingForARecordThatIsNotThereSaysSoAndMakesNoOrder() {
        servers.logIn();
        TrafficSplashActivity splash = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), TrafficSplashActivity.class));
        Traffic.tap(splash, "电子警察违法处理");
        Traffic.tap(Screens.<SimpleWebViewActivity>next(), "确定");
        VehicleListActivity overview = Screens.next();
        Servers.waitFor(() -> Screens.texts(overview).contains("鄂A12345"));
        // The order count is taken before the attempt, so the check below can show that no order
        // was added.
        int orders = servers.server.data.getAsJsonArray("trafficOrders").size();
        // The violation number given here is one the server holds no record for.
        ConfirmPaymentActivity confirm = Screens.launch(new Intent(overview, ConfirmPaymentActivity.class)
                .putExtra("where", "鄂A12345").putExtra("wfbh", "4201001900099999"));

        Traffic.tap(confirm, "支付");
        // Paying for such a record only shows a toast: no activity is started and the order list
        // keeps its size.
        assertEquals("未找到违法记录", Screens.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(orders, servers.server.data.getAsJsonArray("trafficOrders").size());
    }
}
