/*
 * Tests the city card screens against card bindings held in the server data under account
 * 13800000001. The rule logs in before each test, and User is reset after it. cardList opens
 * YKTActivity from the home tab and waits for its list to fill. bindScreen opens YKTBindActivity
 * and ticks its notice, and enter types a card number and submits it. Tests read and edit the
 * bound array directly, both to check a bind or unbind and to set up states such as six bound
 * cards or none.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static cn.edu.gartadex.jwtapp.Screens.toast;
import static cn.edu.gartadex.jwtapp.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YKTActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void logIn() throws Exception {
        servers.logIn();
    }

    @After
    public void logOut() {
        // Resetting User keeps the logged-in state from leaking into later tests in the same
        // process.
        User.getInstance().resetUser();
    }

    /** The city card list, opened from the home tab as the user does. */
    private YKTActivity cardList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_ykt).performClick();
        YKTActivity list = Screens.next();
        // The card list loads asynchronously, so the test waits for at least one row before any
        // row is clicked.
        Servers.waitFor(() -> ((ListView) list.findViewById(R.id.lv_all_ykt)).getCount() > 0);
        return list;
    }

    /**
     * Gson returns the array held inside the data object itself, so adds and removes here change
     * what the next request sees.
     */
    private JsonArray bound() {
        return servers.server.data.getAsJsonObject("cityCardBindings").getAsJsonArray("13800000001");
    }

    private YKTBindActivity bindScreen(YKTActivity list) {
        list.findViewById(R.id.rl_ykt_bind).performClick();
        YKTBindActivity bind = Screens.next();
        // The notice is ticked before any number is entered, which every use of enter assumes.
        bind.findViewById(R.id.tv_agree_need_know).performClick();
        return bind;
    }

    /**
     * Only the number field is filled. A password is typed separately once the real-name toast
     * asks for it.
     */
    private static void enter(Activity bind, String number) {
        ((EditText) bind.findViewById(R.id.et_ykt_number)).setText(number);
        bind.findViewById(R.id.btn_enter).performClick();
    }

    @Test
    public void listsTheCardsAndBindsOneByItsNumberAndPassword() {
        YKTActivity list = cardList();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("卡号：3104000001", "余额：56.30元", "卡号：3104000002")));

        YKTBindActivity bind = bindScreen(list);
        // An unknown number is refused first. 3104000004 is a real-name card, so it needs its
        // password, and once bound it becomes binding index 2, after the two seeded cards.
        enter(bind, "3104999999");
        waitForToast("卡号不存在！");
        enter(bind, "3104000004");
        waitForToast("此卡为实名卡，请输入密码！");
        ((EditText) bind.findViewById(R.id.et_ykt_password)).setText("246810");
        bind.findViewById(R.id.btn_enter).performClick();
        Servers.waitFor(bind::isFinishing);
        assertEquals("绑定成功！", toast());
        assertEquals("3104000004", bound().get(2).getAsJsonObject().get("printno").getAsString());
    }

    @Test
    public void aBindIsRefusedForABoundCardAnUnreadableCardAWrongPasswordAndPastSixCards() {
        // Each refusal leaves the bindings unchanged: an already bound card, a card whose lookup
        // fails, and a wrong password. So the count is still 2.
        YKTBindActivity bind = bindScreen(cardList());
        enter(bind, "3104000002");
        waitForToast("卡号已被绑定！");
        enter(bind, "3104000006");
        waitForToast("卡信息查询失败！");
        enter(bind, "3104000004");
        waitForToast("此卡为实名卡，请输入密码！");
        ((EditText) bind.findViewById(R.id.et_ykt_password)).setText("111111");
        bind.findViewById(R.id.btn_enter).performClick();
        waitForToast("密码错误！");
        assertEquals(2, bound().size());

        // Two seeded cards plus these four non-main cards make six, which reaches the limit.
        for (String number : new String[] {"3104000003", "3104000004", "3104000005", "3104000006"}) {
            JsonObject card = new JsonObject();
            card.addProperty("printno", number);
            card.addProperty("ismaincard", 0);
            bound().add(card);
        }
        // A fresh list is built so it loads the edited bindings, and the bind row is then refused
        // with the six-card toast.
        YKTActivity list = cardList();
        list.findViewById(R.id.rl_ykt_bind).performClick();
        assertEquals("最多可同时绑定6张卡！", toast());
    }

    @Test
    public void theDetailShowsTheCardAndUnbindsAnyButTheMainCard() {
        YKTActivity list = cardList();
        // Row 0 is the main card, so its unbind is refused with a toast and no dialog opens.
        shadowOf((ListView) list.findViewById(R.id.lv_all_ykt)).performItemClick(0);
        YKTDetailActivity main = Screens.next();
        main.findViewById(R.id.rl_ykt_unbind).performClick();
        assertEquals("主卡不能解绑！", toast());

        shadowOf((ListView) list.findViewById(R.id.lv_all_ykt)).performItemClick(1);
        YKTDetailActivity detail = Screens.next();
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("卡号：3104000002", "余额：12.00元")));
        detail.findViewById(R.id.rl_ykt_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The unbind runs after the dialog's confirm button and completes asynchronously, so the
        // test polls until one binding is left, which must be 3104000001.
        Servers.waitFor(() -> bound().size() == 1);
        assertTrue(detail.isFinishing());
        assertEquals("3104000001", bound().get(0).getAsJsonObject().get("printno").getAsString());
    }

    @Test
    public void usageRecordsOfACardAndTheRechargeRecords() {
        YKTActivity list = cardList();
        shadowOf((ListView) list.findViewById(R.id.lv_all_ykt)).performItemClick(0);
        YKTDetailActivity detail = Screens.next();
        detail.findViewById(R.id.tv_ykt_use_record).performClick();
        YKTUseRecordActivity records = Screens.next();
        // The card in row 0 is expected to have three usage records in the seeded data.
        Servers.waitFor(() -> ((ListView) records.findViewById(R.id.lv_ykt_use_record)).getCount() == 3);
        assertTrue(Screens.texts(records).containsAll(Arrays.asList("2024-05-06 08:12:40", "地铁2号线 街道口站", "-3.00", "56.30")));

        // The recharge query row belongs to the card list screen, which stays open behind the
        // detail and records screens.
        list.findViewById(R.id.tv_recharge_query).performClick();
        YKTRechargeRecordActivity recharges = Screens.next();
        ListView recharged = recharges.findViewById(R.id.lv_ykt_recharge_record);
        Servers.waitFor(() -> recharged.getCount() == 3);
        assertTrue(Screens.texts(recharges).containsAll(Arrays.asList("3104000001", "2024-05-01 09:20:13", "50.00", "支付宝", "支付成功圈存成功", "支付成功圈存存疑")));
        // With records present, the no-recharge panel stays hidden.
        assertFalse(recharges.findViewById(R.id.rl_no_recharge_record).isShown());
    }

    @Test
    public void aCardWithoutUsageAndAUserWithoutCardsSeeTheEmptyPanels() {
        YKTActivity list = cardList();
        shadowOf((ListView) list.findViewById(R.id.lv_all_ykt)).performItemClick(1);
        YKTDetailActivity detail = Screens.next();
        // Removing entry 3 of cityCardRecords leaves the second card with no usage records in this
        // test, so its records screen shows the empty panel.
        servers.server.data.getAsJsonArray("cityCardRecords").remove(3);
        detail.findViewById(R.id.tv_ykt_use_record).performClick();
        YKTUseRecordActivity records = Screens.next();
        Servers.waitFor(() -> records.findViewById(R.id.rl_no_use_record).isShown());
        assertFalse(records.findViewById(R.id.ll_ykt_use_record).isShown());

        // Index 1 is removed before index 0: removing 0 first would shift the second card down to
        // index 0, and remove(1) would then be out of range.
        bound().remove(1);
        bound().remove(0);
        // The new list is built directly, so its first load sees no cards; it shows the no-card
        // panel and hides the recharge-query row.
        YKTActivity empty = Robolectric.buildActivity(YKTActivity.class).setup().get();
        Servers.waitFor(() -> empty.findViewById(R.id.rl_no_ykt).isShown());
        assertFalse(empty.findViewById(R.id.rl_ykt_list_recharge_query).isShown());
    }
}
