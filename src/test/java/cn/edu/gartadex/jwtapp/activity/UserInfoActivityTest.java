/*
 * Tests editing the profile reached from the My tab. openFromTheMyTab builds MainActivity,
 * switches to My and taps the logged-in row to reach UserInfoActivity, keeping the controller so
 * the main screen can be paused and resumed afterwards. The first test logs in an existing
 * account, picks an album avatar and saves a nickname. It then checks the stored user, the
 * head-picture store and the refreshed My tab. The second test registers a new number and saves
 * only a nickname.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** The main screen, whose My tab opened the user info screen (the last one started). */
    private ActivityController<MainActivity> main;

    private UserInfoActivity openFromTheMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_my).performClick();
        // Idling finishes the switch to the My tab, so the logged-in row is shown before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.ll_yes_login).performClick();
        return Screens.next();
    }

    @Test
    public void anAvatarAndANicknameAreUploadedAndShownOnTheMyTab() {
        User.getInstance().resetUser();
        Accounts.logIn("13800000001", "abc12345");
        UserInfoActivity info = openFromTheMyTab();

        info.findViewById(R.id.civ_user_avatar).performClick();
        // The avatar tap opens a popup window, and its album entry is found through the
        // application's latest popup.
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.chooseFromAlbum_tv).performClick();
        // The album pick is completed through Screens.nextForResult before the nickname is typed
        // and saved.
        Screens.nextForResult(info);
        type(info, R.id.et_nick_name, "小张");
        info.findViewById(R.id.btn_save).performClick();
        Servers.waitFor(info::isFinishing);

        JsonObject stored = servers.server.userBy("telephone", "13800000001");
        assertEquals("小张", stored.get("nickName").getAsString());
        assertEquals(stored.get("headPic").getAsString(), User.getInstance().getHeadPic());
        // Head pictures are stored under the account's eid, so that key must exist once the save
        // has finished.
        assertTrue(servers.server.data.getAsJsonObject("headPics").has(stored.get("eid").getAsString()));
        // The test relies on a pause and resume of the main screen to refresh the My tab before it
        // reads the nickname and avatar.
        main.pause().resume();
        assertEquals("小张", ((TextView) main.get().findViewById(R.id.et_nick_name)).getText().toString());
        ImageView avatar = main.get().findViewById(R.id.civ_user_avatar);
        // The avatar image loads asynchronously, so the test polls until the view holds a bitmap.
        Servers.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aNewlyRegisteredUserSavesANicknameWithoutAnAvatar() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_telephone, "13912345678");
        type(register, R.id.et_passwd, "wang2024");
        register.findViewById(R.id.btn_get_verification_code).performClick();
        Servers.waitFor(() -> servers.server.codes.containsKey("13912345678"));
        type(register, R.id.et_verification_code, servers.server.codes.get("13912345678"));
        register.findViewById(R.id.cb_agree_licence).performClick();
        // Removing the licence page from the started-activity queue keeps it from being taken in
        // place of the user info screen later on.
        shadowOf(register).getNextStartedActivity(); // the licence page the tick opens
        register.findViewById(R.id.btn_register).performClick();
        Servers.waitFor(register::isFinishing);

        UserInfoActivity info = openFromTheMyTab();
        type(info, R.id.et_nick_name, "小王");
        info.findViewById(R.id.btn_save).performClick();
        // With no avatar chosen, the save still reports success through the toast.
        Screens.waitForToast("上传成功！");
        main.pause().resume();
        assertEquals("小王", ((TextView) main.get().findViewById(R.id.et_nick_name)).getText().toString());
    }
}
