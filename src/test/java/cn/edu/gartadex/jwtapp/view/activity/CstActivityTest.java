/*
 * Exercises the city card screens against the test server's cityCardBindings for one account:
 * listing bound cards, binding a card through the agreement screen and a card dialog, a card's
 * detail and records, and unbinding. cardList starts the list and waits until the application's
 * cached numbers and the list view agree on a count. bindScreen passes the agreement screen, and
 * enter fills and submits whichever dialog is latest. The two wait helpers poll for a dialog by
 * its text or by a visible password field. bound() and boundNumbers() read the stored bindings, so
 * each step is checked against what the server holds.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;
import cn.edu.gartadex.jwtapp.view.widget.BindCstDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CstActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Reads the binding array stored under the test account's phone number on each call, so its
     * size and contents match the server at that moment.
     */
    private JsonArray bound() {
        return servers.server.data.getAsJsonObject("cityCardBindings").getAsJsonArray("13800000001");
    }

    /**
     * Collects the printno field of every stored binding in stored order, which is the order the
     * assertions compare against.
     */
    private List<String> boundNumbers() {
        List<String> numbers = new java.util.ArrayList<>();
        for (int i = 0; i < bound().size(); i++) {
            numbers.add(bound().get(i).getAsJsonObject().get("printno").getAsString());
        }
        return numbers;
    }

    /** The card list as the host starts it, once its cards are shown. */
    private static ActivityController<CstActivity> cardList(int cards) {
        // Started with an explicit Intent, as another screen would launch it. The wait needs all
        // three conditions: the cached list exists, it has the expected size, and the list view
        // shows that many rows. With cards = 0 it waits for an empty but loaded cache, not for a
        // missing one.
        ActivityController<CstActivity> controller = Robolectric.buildActivity(CstActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CstActivity.class)).setup();
        ListView list = controller.get().findViewById(R.id.cst_list);
        Servers.waitFor(() -> MyApplication.getInstance().getBindCsts() != null
                && MyApplication.getInstance().getBindCsts().size() == cards && list.getCount() == cards);
        return controller;
    }

    private static Dialog dialog() {
        // Whatever dialog Robolectric saw last. Each helper calls this afresh, so a dialog shown
        // after a server reply is the one used.
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the showing card dialog (number and/or password) and taps its button. */
    private static void enter(String number, String password) {
        // A null argument leaves that field untouched, so a caller can fill only the number or
        // only the password.
        if (number != null) {
            ((TextView) dialog().findViewById(R.id.bind_cst_no)).setText(number);
        }
        if (password != null) {
            ((TextView) dialog().findViewById(R.id.bind_cst_psw)).setText(password);
        }
        OldApp.click(dialog().findViewById(R.id.bind_dialog_bt));
    }

    private static void waitForDialog(String text) {
        // Polls until the latest dialog is showing and one of its texts equals the message. The
        // list contains check needs the whole text, not a part of it.
        Servers.waitFor(() -> dialog() != null && dialog().isShowing() && Screens.texts(dialog().getWindow().getDecorView()).contains(text));
    }

    /** Waits for the card dialog to ask for the card password. */
    private static void waitForPassword() {
        // The password field turning visible inside a BindCstDialog is the sign that a card
        // password is asked for; a dialog of any other type does not end the wait.
        Servers.waitFor(() -> dialog() instanceof BindCstDialog && dialog().isShowing()
                && dialog().findViewById(R.id.bind_cst_psw).getVisibility() == View.VISIBLE);
    }

    private static BindNotesActivity bindScreen(Activity list) {
        // The header button opens the agreement screen. Its confirm button is awaited before the
        // tap, and the tap brings up the card dialog that enter then works on.
        OldApp.click(list, R.id.headbar_right_imagebutton);
        BindNotesActivity notes = Screens.next();
        Servers.waitFor(() -> notes.findViewById(R.id.bind_notes_confirm_btn).isEnabled());
        OldApp.click(notes, R.id.bind_notes_confirm_btn);
        return notes;
    }

    @Test
    public void theCardListBindsACardShowsItsDetailAndRecordsAndUnbindsIt() {
        OldApp.logIn("13800000001", "abc12345");
        ActivityController<CstActivity> controller = cardList(2);
        CstActivity list = controller.get();
        // Rows show each seeded card's number, balance and bind state, and the application cache
        // holds the two numbers in server order.
        assertTrue(OldApp.shown(list.bindCsts).containsAll(Arrays.asList("卡号：3104000001", "余额：56.30元", "已绑定", "卡号：3104000002")));
        assertEquals(Arrays.asList("3104000001", "3104000002"), MyApplication.getInstance().getBindCsts());
        Servers.waitFor(() -> MyApplication.getInstance().getServiceNumber() != null);
        assertEquals("客服电话：4000-000-000", MyApplication.getInstance().getServiceNumber());

        BindNotesActivity notes = bindScreen(list);
        assertTrue(Screens.texts(notes).toString(), ((TextView) notes.findViewById(R.id.bind_notes_tv)).getText().toString().startsWith("一卡通绑定协议"));
        // For this card a number alone is enough: the server binds it without a password and
        // appends it last.
        enter("3104000003", null);
        waitForDialog("绑定成功");
        assertEquals(Arrays.asList("3104000001", "3104000002", "3104000003"), boundNumbers());
        // Tapping the success dialog's sub-message view closes the agreement screen as well.
        OldApp.click(dialog().findViewById(R.id.alertSubMsg));
        assertTrue(notes.isFinishing());

        // Resuming the list reloads it so the third card shows. Clicking position 1 opens the
        // detail of the second card.
        controller.pause().resume();
        Servers.waitFor(() -> list.bindCsts.getCount() == 3);
        list.bindCsts.performItemClick(null, 1, 1);
        CstDetailActivity detail = Screens.next();
        Servers.waitFor(() -> Screens.texts(detail).contains("客服电话：4000-000-000"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("持卡人：张三", "卡号：3104000002", "余额：12.00元")));

        OldApp.click(detail, R.id.cst_record_btn);
        CstRecordsActivity records = Screens.next();
        Servers.waitFor(() -> records.cstRecords.getCount() > 0);
        assertTrue(OldApp.shown(records.cstRecords).containsAll(Arrays.asList("2024-04-28 12:30:55", "轮渡 中华路码头", "-1.50", "12.00")));

        // The detail's header button asks for confirmation naming the card number. Confirming
        // removes only that card from the server, and the others keep their order.
        OldApp.click(detail, R.id.headbar_right_button);
        assertTrue(Screens.texts(dialog().getWindow().getDecorView()).contains("确定解绑卡号为3104000002的卡吗？"));
        OldApp.click(dialog().findViewById(R.id.positive_bt));
        waitForDialog("解绑成功");
        assertEquals(Arrays.asList("3104000001", "3104000003"), boundNumbers());
    }

    @Test
    public void aCardPasswordIsAskedForAndAnAccountCardIsBoundThroughItsMainCard() {
        OldApp.logIn("13800000001", "abc12345");
        CstActivity list = cardList(2).get();
        bindScreen(list);
        // A nine-digit number gets an inline hint at once, with no wait needed. A well-formed but
        // unknown number is refused in a dialog after the server replies.
        enter("310400000", null);
        assertEquals("卡号错误", ((TextView) dialog().findViewById(R.id.cst_error_hint)).getText().toString());
        enter("3104000009", null);
        waitForDialog("卡号不存在");

        bindScreen(list);
        // This card needs its password. The first try without one shows a toast and the password
        // field. A wrong password brings up a fresh dialog and stores nothing, and the right
        // password binds the card.
        enter("3104000004", null);
        waitForPassword();
        assertEquals("武汉通账户密码错误，请输入卡号和武汉通密码", ShadowToast.getTextOfLatestToast());
        // Kept so the wait below can tell the new dialog from this one by identity.
        Dialog asked = dialog();
        enter("3104000004", "111111");
        Servers.waitFor(() -> dialog() != asked && dialog() instanceof BindCstDialog && dialog().isShowing());
        assertEquals(2, bound().size());
        enter("3104000004", "246810");
        waitForDialog("绑定成功");
        OldApp.click(dialog().findViewById(R.id.alertSubMsg));

        bindScreen(list);
        // A card tied to an account is not bound alone; the dialog asks for the main card number
        // instead. Binding the main card with its password also stores the tied card, so both end
        // up in the list.
        enter("3104000008", null);
        waitForDialog("此卡已绑定到武汉通账户！\n请输入武汉通主卡号！");
        enter("3104000007", "135790");
        waitForDialog("绑定成功");
        assertEquals(Arrays.asList("3104000001", "3104000002", "3104000004", "3104000007", "3104000008"), boundNumbers());
    }

    @Test
    public void theMainCardStaysACardWithAPasswordIsUnboundWithItAndAnEmptyListOffersBinding() {
        // Seeds a third binding with ismaincard 0 before logging in, so the list starts with three
        // cards.
        bound().add(new com.google.gson.JsonParser().parse("{\"printno\":\"3104000004\",\"ismaincard\":0}"));
        OldApp.logIn("13800000001", "abc12345");
        CstActivity list = cardList(3).get();
        list.bindCsts.performItemClick(null, 0, 0);
        CstDetailActivity main = Screens.next();
        OldApp.click(main, R.id.headbar_right_button);
        // By this toast the first card cannot be unbound, and no confirmation dialog is opened for
        // it.
        assertEquals("主卡不能解绑！", ShadowToast.getTextOfLatestToast());

        list.bindCsts.performItemClick(null, 2, 2);
        CstDetailActivity detail = Screens.next();
        OldApp.click(detail, R.id.headbar_right_button);
        OldApp.click(dialog().findViewById(R.id.positive_bt));
        // Unbinding the card at position 2 first brings up the password field while its binding is
        // still stored. Only the password submitted through enter removes it.
        waitForPassword();
        assertEquals(3, bound().size());
        enter(null, "246810");
        waitForDialog("解绑成功");
        assertEquals(Arrays.asList("3104000001", "3104000002"), boundNumbers());

        // Removing the two remaining bindings empties the array. A new list then shows the
        // no-binding view, and tapping it opens the agreement screen with to_which set to 1.
        bound().remove(0);
        bound().remove(0);
        CstActivity empty = cardList(0).get();
        assertEquals(View.VISIBLE, empty.noBindView.getVisibility());
        OldApp.click(empty.noBindView);
        assertEquals(1, Screens.<BindNotesActivity>next().getIntent().getIntExtra("to_which", -1));
    }
}
