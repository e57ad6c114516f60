package cn.edu.gartadex.jwtapp.activity;

import android.os.Looper;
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

    @Test
    public void anAvatarAndANicknameAreUploadedAndShownOnTheMyTab() {
        User.getInstance().resetUser();
        Accounts.logIn("13800000001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.ll_yes_login).performClick();
        UserInfoActivity info = Screens.next();

        info.findViewById(R.id.civ_user_avatar).performClick();
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.chooseFromAlbum_tv).performClick();
        Screens.nextForResult(info);
        type(info, R.id.et_nick_name, "小张");
        info.findViewById(R.id.btn_save).performClick();
        Servers.waitFor(info::isFinishing);

        JsonObject stored = servers.server.userBy("telephone", "13800000001");
        assertEquals("小张", stored.get("nickName").getAsString());
        assertEquals(stored.get("headPic").getAsString(), User.getInstance().getHeadPic());
        assertTrue(servers.server.data.getAsJsonObject("headPics").has(stored.get("eid").getAsString()));
        main.pause().resume();
        assertEquals("小张", ((TextView) main.get().findViewById(R.id.et_nick_name)).getText().toString());
    }
}
