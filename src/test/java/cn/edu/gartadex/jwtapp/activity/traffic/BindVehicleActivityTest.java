/*
 * Walks the traffic vehicle list through three bindings against the test server's binding data: a
 * driving licence, another person's vehicle and an own vehicle. The list activity is kept in a
 * controller, so it can be paused and resumed at the end to reload. datePicker pulls the
 * DatePicker out of the licence date dialog so a date can be set on it directly.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindVehicleActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Depth-first search of the view tree. It returns the view itself if it is a DatePicker,
     * otherwise the first match among its children, or null. For a view that is not a ViewGroup
     * the loop ends at once.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bindsALicenceAnOwnVehicleAndAnotherPersonsVehicle() throws Exception {
        servers.logIn();
        servers.server.data.getAsJsonArray("trafficLicenceBinds").remove(0); // no licence bound yet
        ActivityController<VehicleListActivity> overview = Robolectric.buildActivity(VehicleListActivity.class).setup();
        VehicleListActivity list = overview.get();
        Servers.waitFor(() -> Screens.texts(list).contains("鄂A12345"));

        Traffic.tap(list, "未绑定驾驶证，点击绑定");
        BindLicenseActivity licence = Screens.next();
        // The licence screen shows the full ID number. The list later shows it masked, with only
        // the first six and last four digits kept.
        assertEquals("420102199001011234", ((TextView) licence.findViewById(R.id.tv_number)).getText().toString());
        Traffic.tap(licence, "请选择初次领证日期");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets the picker through updateDate, whose month argument is zero-based, before the
        // dialog is confirmed.
        datePicker(picker.getWindow().getDecorView()).updateDate(2012, 4, 20);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Traffic.tap(licence, "绑定");
        Servers.waitFor(licence::isFinishing);
        assertEquals("绑定成功", Screens.toast());

        Traffic.tap(list, "绑定车辆");
        BindVehicleActivity own = Screens.next();
        Traffic.tap(own, "绑定他人车辆");
        BindOtherVehicleActivity other = Screens.next();
        // The plate is typed in lower case; the list later shows it upper-cased after the prefix.
        Screens.type(other, R.id.et_license_plate, "a3c507");
        Screens.type(other, R.id.et_engine_number, "40782");
        Traffic.tap(other, "绑定");
        Servers.waitFor(other::isFinishing);

        Screens.type(own, R.id.et_license_plate, "A8M215");
        Screens.type(own, R.id.et_engine_number, "73816");
        Traffic.tap(own, "绑定");
        // A wrong engine-number ending is refused with a toast and the screen stays open.
        // Correcting the number lets the bind go through.
        Servers.waitFor(() -> "发动机号后5位与车辆登记信息不符".equals(Screens.toast()));
        assertFalse(own.isFinishing());
        Screens.type(own, R.id.et_engine_number, "73815");
        Traffic.tap(own, "绑定");
        Servers.waitFor(own::isFinishing);
        assertEquals("绑定成功", Screens.toast());

        // Pausing and resuming the list makes it reload, after which all the new bindings appear.
        overview.pause().resume();
        Servers.waitFor(() -> Screens.texts(list).contains("鄂A3C507"));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("420102********1234") && texts.contains("王芳"));
        // The list orders the own vehicle first, the already-bound vehicle next, and the other
        // person's vehicle last.
        assertTrue(texts.indexOf("鄂A8M215") < texts.indexOf("鄂B67890") && texts.indexOf("鄂B67890") < texts.indexOf("鄂A3C507"));
        // The two bindings made here are added to the two vehicle bindings already held, giving
        // four.
        assertEquals(4, servers.server.data.getAsJsonArray("trafficCarBinds").size());
    }
}
