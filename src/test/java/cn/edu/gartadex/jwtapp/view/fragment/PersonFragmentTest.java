/*
 * Checks the profile tab and the head-picture flow: permission, choice popup, camera, crop and
 * upload. The camera and crop apps are played by handing back results for their intents, with the
 * crop's output file written by the test. The new picture must land in the server's stored user
 * and in the app's current user. It must still be there after the application is created again.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.LoginInfoJson;
import cn.edu.gartadex.jwtapp.view.OldApp;
import cn.edu.gartadex.jwtapp.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theProfileShowsMeAndANewHeadPictureTakenWithTheCameraIsUploaded() throws Exception {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 3 is the profile, showing the logged-in user's name and phone.
        OldApp.click(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("13800000001"));

        OldApp.click(main, R.id.head_pic);
        // Granting the requested permissions lets the picture-source popup open.
        Screens.answerPermissions(main, true);
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldApp.click(choice.getContentView().findViewById(R.id.take_photo));
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is given with no data intent; the app answers by starting the crop
        // intent read next.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        // the crop app writes the square picture where it was asked to
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Four bytes go to the path the crop intent names as its output, so a file exists there
        // when the crop result arrives.
        try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        Servers.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = servers.server.userBy("telephone", "13800000001").get("headPic").getAsString();
        // The stored head picture is a URL under the server's own head-image path.
        assertTrue(url, url.startsWith(servers.server.url() + "/portal/images/head/"));
        assertEquals(url, MyApplication.getInstance().getUser_2().getHeadPic());

        // after a restart the picture is still the citizen's
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // onCreate is rerun on the same application with a blank user and isInfoEnc cleared. The
        // URL asserted next therefore has to come from what onCreate reads back, not from memory.
        app.setUser(new LoginInfoJson());
        MyApplication.isInfoEnc = false;
        app.onCreate();
        assertEquals(url, MyApplication.getInstance().getUser_2().getHeadPic());
    }
}
