/*
 * Drives the account opening from the My tab through the identity, personal-details and password
 * screens, then checks what the bank stored and what the screens show afterwards. The open helper
 * scans the ID card, fills the details form through its occupation and address pickers, and
 * submits the password screen with an SMS code. A card whose reserved phone matches opens the
 * account at once. Another card leaves the opening under review, so the entry point leads to a
 * status screen. The views and pickCity helpers walk view trees to reach the dialogs' pickers and
 * lists.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;

import static cn.edu.gartadex.jwtapp.activity.account.Bank.click;
import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OpeningOneActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Goes through the three opening screens with this bound card; returns the password screen after its submit. */
    private StingPwdActivity open(ActivityController<MainActivity> main, String card) throws Exception {
        TextView status = main.get().findViewById(R.id.tv_real_name_account);
        // Precondition: the seed user has no account yet, so the entry shows the open-account
        // prompt.
        assertEquals("立即开通", status.getText().toString());
        click(main.get(), R.id.rl_real_name_account);
        OpeningOneActivity one = Screens.nextWhenStarted();
        Bank.scanIdCard(one);
        click(one, R.id.btn_enter);

        OpeningTwoActivity two = Screens.nextWhenStarted();
        // The name comes prefilled from the scanned ID card.
        assertEquals("张三", ((TextView) two.findViewById(R.id.et_name)).getText().toString());
        click(two, R.id.tv_occupation);
        List<NumberPicker> wheels = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        // Sets the dialog's second NumberPicker to value 1, which the next assertion expects to
        // show as 教学人员.
        wheels.get(1).setValue(1);
        // The dialog's buttons have no id the test can rely on, so the confirm button is found by
        // its label.
        Bank.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("教学人员", ((TextView) two.findViewById(R.id.tv_occupation)).getText().toString());
        pickCity(two, "湖北省", "武汉市", "江岸区");
        assertEquals("湖北省武汉市江岸区", ((TextView) two.findViewById(R.id.tv_city)).getText().toString());
        type(two, R.id.et_work, "武汉市政务服务中心");
        type(two, R.id.et_address, "沿江大道100号");
        type(two, R.id.et_bank_num, card);
        type(two, R.id.et_phone, Bank.PHONE);
        ((CheckBox) two.findViewById(R.id.ch_agreement)).setChecked(true);
        click(two, R.id.btn_enter);

        StingPwdActivity sting = Screens.nextWhenStarted();
        // The code is requested for the phone typed on the details screen.
        Bank.smsCode(sting, servers, Bank.PHONE);
        type(sting, R.id.editTextpassword, Bank.PASSWORD);
        type(sting, R.id.editTextpassword2, Bank.PASSWORD);
        click(sting, R.id.btn_enter);
        return sting;
    }

    @Test
    public void openingAnAccountShowsItsBalanceOnTheMyTab() throws Exception {
        ActivityController<MainActivity> main = Bank.myTab(servers);
        open(main, Bank.CARD);

        AccountMainActivity home = Screens.nextWhenStarted();
        assertEquals("0.00", ((TextView) home.findViewById(R.id.tv_num_o)).getText().toString());
        assertEquals("622*************011", ((TextView) home.findViewById(R.id.tv_card_o)).getText().toString());
        JsonObject account = Bank.store(servers).getAsJsonArray("accounts").get(0).getAsJsonObject();
        // The test expects the chosen occupation to be stored as 24 and the chosen area as 420102.
        assertEquals("24", account.get("occupation").getAsString());
        assertEquals("420102", account.get("districtCode").getAsString());
        assertEquals(Bank.PASSWORD, account.get("password").getAsString());

        main.pause().resume();
        TextView status = main.get().findViewById(R.id.tv_real_name_account);
        // After a reload the My tab entry shows the new account's balance instead of the prompt.
        Servers.waitFor(() -> "0.00".equals(status.getText().toString()));
    }

    @Test
    public void aCardWhoseReservedPhoneIsAnotherGoesUnderReview() throws Exception {
        ActivityController<MainActivity> main = Bank.myTab(servers);
        // This card's reserved phone differs from the typed one, so the opening goes under review.
        StingPwdActivity sting = open(main, "6226090010000000033");

        OpeningToastActivity toast = Screens.nextWhenStarted();
        assertEquals("正在审核中", ((TextView) toast.findViewById(R.id.tv_1)).getText().toString());
        main.pause().resume();
        TextView status = main.get().findViewById(R.id.tv_real_name_account);
        Servers.waitFor(() -> "审核中".equals(status.getText().toString()));
        click(main.get(), R.id.rl_real_name_account);
        // While under review, the entry point always opens the status screen.
        assertEquals(OpeningToastActivity.class, Screens.nextWhenStarted().getClass());
    }

    /** Picks province, city and area in the address dialog, reopening it until the address list has arrived. */
    private static void pickCity(OpeningTwoActivity two, String... names) {
        // The address list loads asynchronously, so the dialog is opened and checked repeatedly
        // until its first column has rows. An empty dialog is dismissed before the next try so
        // that the next click shows a fresh one.
        Servers.waitFor(() -> {
            click(two, R.id.tv_city);
            // Runs the pending fragment transaction so the dialog is attached and
            // findFragmentByTag can find it.
            two.getSupportFragmentManager().executePendingTransactions();
            DialogFragment dialog = (DialogFragment) two.getSupportFragmentManager().findFragmentByTag("bottom");
            if (views(dialog.getView(), ListView.class).get(0).getCount() > 0) {
                return true;
            }
            dialog.dismissAllowingStateLoss();
            two.getSupportFragmentManager().executePendingTransactions();
            return false;
        });
        DialogFragment dialog = (DialogFragment) two.getSupportFragmentManager().findFragmentByTag("bottom");
        List<ListView> columns = views(dialog.getView(), ListView.class);
        // The names are matched column by column, province first. Clicking a row is expected to
        // fill the next column. A name that is missing is skipped without a click, and the later
        // address assertion then fails.
        for (int i = 0; i < names.length; i++) {
            ListView column = columns.get(i);
            for (int row = 0; row < column.getCount(); row++) {
                if (names[i].equals(column.getItemAtPosition(row))) {
                    // Passes the row index both as the position and as the item id.
                    column.performItemClick(null, row, row);
                    break;
                }
            }
        }
    }

    /**
     * Collects every view of the type in pre-order, the root first and then each child's subtree
     * in order. This is why index 0 is the first list and index 1 the second picker.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
