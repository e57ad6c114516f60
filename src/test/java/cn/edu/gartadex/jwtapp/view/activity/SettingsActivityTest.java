/*
 * Walks the settings screen, reached from the main tab bar's fourth tab. It shows the version,
 * opens the intro page in a WebActivity and checks for updates against oldVersion.version in the
 * Servers rule's data. It also sends feedback into that data's advice array. The second test
 * raises the platform's version to get an update offer, and shows that a blank title keeps
 * feedback from being sent.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.constant.API;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final Servers servers = new Servers();

    private JsonArray advice() {
        return servers.server.data.getAsJsonObject("oldVersion").getAsJsonArray("advice");
    }

    @Test
    public void settingsShowTheVersionOpenTheIntroCheckForUpdatesAndSendFeedback() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 is the fourth tab, which holds the settings entry.
        OldApp.click(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3));
        OldApp.click(main, R.id.settings);
        SettingsActivity settings = Screens.next();
        // The version text is the app_info string followed by "v 1.0".
        assertTrue(Screens.texts(settings).contains(settings.getString(R.string.app_info) + "v 1.0"));

        OldApp.click(settings, R.id.function_intro);
        WebActivity intro = Screens.next();
        assertTrue(Screens.texts(intro).contains(settings.getString(R.string.func_intro)));
        // The intro page is the JUN host's introduction.jsp.
        assertEquals(API.JUN.HOST + "jsp/introduction.jsp", shadowOf((WebView) intro.findViewById(R.id.web_webView)).getLastLoadedUrl());

        OldApp.click(settings, R.id.update);
        // With the seed version data, the app is reported as already up to date.
        Servers.waitFor(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast()));

        OldApp.click(settings, R.id.feedback);
        FeedbackActivity feedback = Screens.next();
        Screens.type(feedback, R.id.feedcack_title, "证照显示");
        Screens.type(feedback, R.id.feedcack_content, "希望增加社保卡。");
        OldApp.click(feedback, R.id.feedback_submit);
        Servers.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The sent feedback is the first advice entry and carries the logged-in phone number.
        JsonObject sent = advice().get(0).getAsJsonObject();
        assertEquals("希望增加社保卡。", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("telephone").getAsString());
    }

    @Test
    public void aNewerVersionIsOfferedAndEmptyFeedbackIsNotSent() {
        JsonObject version = servers.server.data.getAsJsonObject("oldVersion").getAsJsonObject("version");
        // Raising versionCode to 2 makes the check offer version 1.1.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        OldApp.click(settings, R.id.update);
        Servers.waitFor(() -> Screens.texts(settings).contains("新版本：1.1"));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A title of only spaces counts as empty, so submit neither closes the screen nor stores
        // advice.
        Screens.type(feedback, R.id.feedcack_title, "  ");
        Screens.type(feedback, R.id.feedcack_content, "内容");
        OldApp.click(feedback, R.id.feedback_submit);
        Servers.waitFor(() -> true);
        assertFalse(feedback.isFinishing());
        assertEquals(0, advice().size());
    }
}
