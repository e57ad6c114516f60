/*
 * Robolectric tests of the real-name ID-card form, opened from the real-name overview or built
 * directly while logged in through the test server rule. The first test fills in the name, number,
 * gender, nationality, birthday and address and then submits. It checks the raised level on both
 * the user singleton and the server record, checks that the location service starts, and checks
 * that reopening the form loads the saved values back. The second test covers the on-screen number
 * format check and two server refusals, and confirms the level stays 0 on both sides.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdCardAuthenticationActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Sets only the name and number fields and leaves the rest of the form as it is, which lets
     * the second test refill these two fields between submissions.
     */
    private static void fill(IdCardAuthenticationActivity form, String name, String idCard) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_id_card)).setText(idCard);
    }

    private static String text(IdCardAuthenticationActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewUsersCardIsSavedAndRaisesTheLevelToOne() {
        servers.logIn("seed-token-2");
        // Earlier started services are cleared, so the next started service read after submitting
        // is the one this submission starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RealNameAuthenticationActivity overview = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        overview.findViewById(R.id.rl_level1).performClick();
        IdCardAuthenticationActivity form = Screens.next();
        fill(form, "李四", "42010519950615002X");
        form.findViewById(R.id.rb_gender_female).performClick();
        form.findViewById(R.id.ll_nationality).performClick();
        // Idling the main looper runs pending work, so the dialog this click opens is the latest
        // one when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without picking keeps the dialog's preselected nationality, which the
        // reopened form later shows as 汉族.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.ll_birthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from zero, so month 5 here is the sixth month, stored and shown
        // as 06 in the assertions below.
        datePicker(picker.getWindow().getDecorView()).updateDate(1995, 5, 15);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) form.findViewById(R.id.et_address)).setText("武汉市洪山区珞喻路1号");
        Screens.show(form);
        form.findViewById(R.id.btn_enter).performClick();
        Servers.waitFor(form::isFinishing);

        assertEquals("认证成功！", Screens.toast());
        assertEquals(1, User.getInstance().getRealNameLevel());
        assertEquals("42010519950615002X", User.getInstance().getIdNum());
        JsonObject stored = servers.server.userBy("token", "seed-token-2");
        assertEquals(1, stored.get("realNameLevel").getAsInt());
        // The server keeps the birth date as yyyyMMdd, with the zero-based picker month already
        // moved up by one.
        assertEquals("19950615", stored.getAsJsonObject("idCardInfo").get("birthDate").getAsString());
        // A successful authentication starts LocationService, and because the list was cleared
        // above, it is the next started service.
        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());

        overview.findViewById(R.id.rl_level1).performClick();
        IdCardAuthenticationActivity again = Screens.next();
        // The reopened form fills its fields later rather than at setup, so the test waits until
        // the name is no longer empty before comparing.
        Servers.waitFor(() -> text(again, R.id.et_name).length() > 0);
        assertEquals("李四", text(again, R.id.et_name));
        assertEquals("42010519950615002X", text(again, R.id.et_id_card));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_gender_female)).isChecked());
        assertEquals("汉族", text(again, R.id.tv_nationality_text));
        assertEquals("1995年06月15日", text(again, R.id.tv_birthday_text));
        assertEquals("武汉市洪山区珞喻路1号", text(again, R.id.et_address));
    }

    @Test
    public void aBadNumberIsRefusedOnTheScreenAndABoundOrContradictedCardByTheServer() {
        servers.logIn("seed-token-2");
        IdCardAuthenticationActivity form = Robolectric.buildActivity(IdCardAuthenticationActivity.class).setup().get();
        // Sixteen characters instead of eighteen fail the format check, whose toast is asserted at
        // once with no wait for the server.
        fill(form, "李四", "4201051995061500");
        form.findViewById(R.id.btn_enter).performClick();
        assertEquals("身份证号格式不正确！", Screens.toast());

        // This number belongs to a card that is already bound on the server, so the submission is
        // refused as already bound.
        fill(form, "李四", "420102199001011234");
        form.findViewById(R.id.btn_enter).performClick();
        Servers.waitFor(() -> "此身份证已被实名绑定！".equals(Screens.toast()));
        // The same name and number that the first test saves are refused here as not matching;
        // unlike the first test, this form has no gender, birthday or address filled in.
        fill(form, "李四", "42010519950615002X");
        form.findViewById(R.id.btn_enter).performClick();
        Servers.waitFor(() -> "姓名和身份证不匹配！".equals(Screens.toast()));

        assertFalse(form.isFinishing());
        assertEquals(0, User.getInstance().getRealNameLevel());
        assertEquals(0, servers.server.userBy("token", "seed-token-2").get("realNameLevel").getAsInt());
    }

    /**
     * Depth-first search of a view tree for the first DatePicker, returning null when there is
     * none. The loop condition stops at leaves that are not ViewGroups.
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
}
