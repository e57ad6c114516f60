package cn.edu.gartadex.jwtapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static cn.edu.gartadex.jwtapp.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Before
    public void logIn() throws Exception {
        servers.logIn();
    }

    @After
    public void logOut() {
        User.getInstance().resetUser();
    }

    /**
     * Returns the server's live array, so any change made through it alters what the server
     * answers next.
     */
    private JsonArray stored() {
        return servers.server.data.getAsJsonObject("shippingAddresses").getAsJsonArray("13800000001");
    }

    /** The ids of the stored default addresses. */
    private List<Integer> storedDefaults() {
        List<Integer> defaults = new ArrayList<>();
        for (JsonElement address : stored()) {
            // An address counts as default only when its isDefault value is 1.
            if (address.getAsJsonObject().get("isDefault").getAsInt() == 1) {
                defaults.add(address.getAsJsonObject().get("addressId").getAsInt());
            }
        }
        return defaults;
    }

    /** The names on the rows shown checked as default. */
    private static List<String> checkedRows(ListView list) {
        List<String> names = new ArrayList<>();
        // Only child views that are laid out are visited, so rows scrolled off screen never appear
        // in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckBox) list.getChildAt(i).findViewById(R.id.cb_default_address)).isChecked()) {
                // A row's first visible text is taken as its name.
                names.add(Screens.texts(list.getChildAt(i)).get(0));
            }
        }
        return names;
    }

    /** The address list, opened from the My tab as the user does. */
    private ActivityController<AddressManageActivity> openList(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_address_manage).performClick();
        // The activity is built from the intent the My tab produced, so its extras reach the list
        // screen as they would in the app.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class, intent).setup();
        waitForRows(controller.get(), rows);
        return controller;
    }

    private static void waitForRows(AddressManageActivity manage, int rows) {
        ListView list = manage.findViewById(R.id.lv_all_address);
        // The list counts as loaded only when the progress dialog is gone, the adapter holds the
        // expected count and at least one row view exists.
        Servers.waitFor(() -> !manage.progressDialog.isShowing() && list.getCount() == rows && list.getChildCount() > 0);
    }

    private static void fill(AddressAddAndChangeActivity edit, String name, String tel, String detail) {
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_telephone)).setText(tel);
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText(detail);
    }

    @Test
    public void addressesAreListedAddedEditedDeletedAndOneIsDefault() {
        ActivityController<AddressManageActivity> controller = openList(2);
        AddressManageActivity manage = controller.get();
        ListView list = manage.findViewById(R.id.lv_all_address);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("张三", "13800000001", "湖北省武汉市洪山区珞喻路1037号", "李四")));
        assertEquals(Arrays.asList("张三"), checkedRows(list));

        manage.findViewById(R.id.rl_add_address).performClick();
        AddressAddAndChangeActivity add = Screens.next();
        fill(add, "王五", "13700000003", "八一路299号");
        add.findViewById(R.id.tv_pro_city_area).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) add.findViewById(R.id.cb_default_address)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();
        Servers.waitFor(add::isFinishing);
        assertEquals("增加地址成功！", toast());
        // Pausing and resuming the list lets it load the addresses again, and waitForRows then
        // waits for the third row.
        controller.pause().resume();
        waitForRows(manage, 3);
        assertTrue(Screens.texts(list).contains("湖北省武汉市市辖区八一路299号"));
        // Saving the new address as default leaves 王五 as the only checked row.
        assertEquals(Arrays.asList("王五"), checkedRows(list));

        // Opens the second row for editing. After saving, that row's full address reads
        // 湖北省武汉市江汉区解放大道700号.
        shadowOf(list).performItemClick(1);
        AddressAddAndChangeActivity edit = Screens.next();
        assertEquals("修改地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("解放大道700号");
        edit.findViewById(R.id.btn_save).performClick();
        Servers.waitFor(edit::isFinishing);
        assertEquals("修改地址成功！", toast());
        controller.pause().resume();
        waitForRows(manage, 3);
        assertTrue(Screens.texts(list).contains("湖北省武汉市江汉区解放大道700号"));
        assertEquals(Arrays.asList("王五"), checkedRows(list));

        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_default_address)).performClick();
        // Ticking the second row's checkbox makes 李四 the default on screen.
        Servers.waitFor(() -> checkedRows(list).equals(Arrays.asList("李四")));
        // The server must then hold exactly one default, the address with id 2.
        assertEquals(Arrays.asList(2), storedDefaults());

        // Deleting that default row and confirming leaves two rows. The test expects the server to
        // make id 1 the default again, so 张三 is shown checked.
        list.getChildAt(1).findViewById(R.id.iv_delete_address).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(manage, 2);
        assertEquals(Arrays.asList(1), storedDefaults());
        assertEquals(Arrays.asList("张三"), checkedRows(list));
    }

    @Test
    public void anEmptyNameOrABadPhoneNumberIsRefusedOnTheScreen() {
        // Each refused save must show its toast and must send nothing, so the server still holds
        // two addresses.
        AddressManageActivity manage = openList(2).get();
        manage.findViewById(R.id.rl_add_address).performClick();
        AddressAddAndChangeActivity add = Screens.next();
        fill(add, " ", "13700000003", "八一路299号");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("姓名不能为空！", toast());
        fill(add, "王五", "1370000000", "八一路299号");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("手机号码格式不正确！", toast());
        assertEquals(2, stored().size());
    }

    @Test
    public void scrollingARecycledRowDoesNotChangeTheDefault() {
        // Adds ten copies of the second stored address with ids 3 to 12. This gives 12 rows, more
        // than fit on screen, so the list has to reuse row views.
        for (int id = 3; id <= 12; id++) {
            JsonObject address = stored().get(1).getAsJsonObject().deepCopy();
            address.addProperty("addressId", id);
            address.addProperty("name", "收件人" + id);
            stored().add(address);
        }
        // Moves the default from index 0 to index 11, which is the address with id 12.
        stored().get(0).getAsJsonObject().addProperty("isDefault", 0);
        stored().get(11).getAsJsonObject().addProperty("isDefault", 1);
        ListView list = openList(12).get().findViewById(R.id.lv_all_address);
        // The default row starts below the visible part of the list.
        assertTrue(list.getLastVisiblePosition() < 11);

        // Scrolls in 40-pixel steps until the last row, index 11, is laid out.
        while (list.getLastVisiblePosition() < 11) {
            list.scrollListBy(40);
        }
        // Running the looper for one second gives any request sent from a reused checkbox time to
        // reach the server.
        long until = System.currentTimeMillis() + 1000;
        Servers.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(Arrays.asList(12), storedDefaults());
        assertEquals(Arrays.asList("收件人12"), checkedRows(list));
        while (list.getFirstVisiblePosition() > 0) {
            list.scrollListBy(-40);
        }
        // Back at the top, no visible row is checked, because the only default is off screen.
        assertEquals(Arrays.asList(), checkedRows(list));
    }
}
