/*
 * Drives the office screen from the home tab of a logged-in user and checks two things: that its
 * WebView loads the expected page, and that the JavaScript bridge registered on that WebView
 * returns the user's identity fields and token. logIn runs after the home screen is built and
 * before the click, so the bridge reads the seed user. Bridge calls are made off the main thread,
 * as page scripts make them. The main looper is then drained so that dialog work posted back to it
 * runs before the assertions.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bridge.MycardsJSBridge;

import static cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BanShiActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theOfficePageLoadsTheCitysLinkAndTheBridgeAnswersThePage() throws Exception {
        MainActivity main = homeWithLocationDenied("18°");
        servers.logIn();
        main.findViewById(R.id.rl_office).performClick();
        // The result is typed as BanShiActivity, so the click on the office row must have started
        // that screen.
        BanShiActivity office = Screens.next();
        WebView web = office.findViewById(R.id.wv_web_view);
        assertEquals("http://app.idportal.example:8443/idportal/h5/wuhan/office.html", shadowOf(web).getLastLoadedUrl());

        // The page's script calls the bridge the screen registered.
        MycardsJSBridge bridge = (MycardsJSBridge) shadowOf(web).getJavascriptInterface("MycardsJSBridge");
        // These four values are the seed user's fields as loaded by logIn, read back through the
        // bridge.
        assertEquals("420102199001011234", bridge.getIdNum());
        assertEquals("seed-token-1", bridge.getToken());
        assertEquals("张三", bridge.getName());
        assertEquals("13800000001", bridge.getTelephone());
        onScriptThread(() -> bridge.showProgressDialog("正在提交"));
        // The dialog is found as the latest one shown, so no other dialog may open between the
        // call and this lookup.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && Screens.texts(progress.getWindow().getDecorView()).contains("正在提交"));
        // Hiding also goes through the script thread, and it must dismiss the same dialog object
        // that the show call opened.
        onScriptThread(bridge::hideProgressDialog);
        assertFalse(progress.isShowing());
    }

    /** The page's script calls the bridge on the WebView's own thread, not the main one. */
    private static void onScriptThread(Runnable call) throws InterruptedException {
        // join waits for the bridge call to return. idle() then runs whatever that call queued on
        // the main looper, so the dialog state is settled before the caller checks it.
        Thread script = new Thread(call);
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
