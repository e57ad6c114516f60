/*
 * Robolectric tests of the identity-check screen, which takes a name and an ID number and opens a
 * result screen saying whether they match. check fills both fields, presses the check button,
 * takes the started result screen and waits for its result text. The first test checks a matching
 * pair and the server's check counter. The second checks the screen's own refusals for a bad
 * number and an unticked disclaimer, and then a name that does not match.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IdentityCheckActivityTest {

    @Rule
    public final Servers servers = new Servers();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static IdentityCheckResultActivity check(IdentityCheckActivity screen, String name, String idCard) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_id_card_number)).setText(idCard);
        screen.findViewById(R.id.btn_go_check).performClick();
        IdentityCheckResultActivity result = Screens.next();
        // The result text starts empty and is filled later, so the wait ends once any result is
        // shown.
        Servers.waitFor(() -> text(result, R.id.tv_check_result_text).length() > 0);
        return result;
    }

    @Test
    public void aNameAndNumberOfARealNamedPersonMatch() {
        servers.logIn("seed-token-1");
        IdentityCheckActivity screen = Robolectric.buildActivity(IdentityCheckActivity.class).setup().get();
        // The counter shows zero checks before this test's check, matching the server count of 1
        // asserted after it.
        Servers.waitFor(() -> text(screen, R.id.tv_check_count).equals("已有0人查询"));
        // Ticking the disclaimer is required; the second test shows the refusal without it.
        screen.findViewById(R.id.cb_agree_licence).performClick();
        IdentityCheckResultActivity result = check(screen, "张三", "420102199001011234");
        Screens.show(result);

        assertEquals("匹配成功", text(result, R.id.tv_check_result_text));
        assertEquals("张三", text(result, R.id.tv_name));
        assertEquals("420102199001011234", text(result, R.id.tv_id_card_number));
        assertEquals(1, servers.server.data.get("idCardAuthCount").getAsInt());
    }

    @Test
    public void theCheckIsRefusedOnTheScreenAndAnotherNameDoesNotMatch() {
        servers.logIn("seed-token-1");
        IdentityCheckActivity screen = Robolectric.buildActivity(IdentityCheckActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_id_card_number)).setText("42010219900101123");
        screen.findViewById(R.id.btn_go_check).performClick();
        assertEquals("身份证号格式不正确！", Screens.toast());
        ((EditText) screen.findViewById(R.id.et_id_card_number)).setText("420102199001011234");
        screen.findViewById(R.id.btn_go_check).performClick();
        assertEquals("必须同意免责声明！", Screens.toast());

        screen.findViewById(R.id.cb_agree_licence).performClick();
        // The number is the one that matches the first user's name in the other test, so a
        // different name gives the mismatch result.
        assertEquals("匹配失败", text(check(screen, "李四", "420102199001011234"), R.id.tv_check_result_text));
    }
}
