/*
 * Tests the home screen for a returning user. The splash runs first, then the main screen gets its
 * location permission answered, and the chosen city's home info fills the temperature, notice,
 * weather icon and banners. Other fragment tests reuse homeWithLocationDenied to start from the
 * home screen in the same way. Tests that need another city or missing links change the server
 * data or saved preferences before the start, because the home info is read during the start.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.FaceHintActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.RequestPermissionsHelpActivity;
import cn.edu.gartadex.jwtapp.activity.SelectCityActivityTest;
import cn.edu.gartadex.jwtapp.activity.SplashActivity;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final Servers servers = new Servers();

    /** The start below with the location request denied; waits for the home info. */
    public static MainActivity homeWithLocationDenied(String temperature) {
        // Passing false denies location, so the fallback city's info is what the caller should
        // expect.
        MainActivity main = home(false);
        // The caller passes the temperature expected for the city, and its appearance marks the
        // arrival of the home info.
        Servers.waitFor(() -> Screens.texts(main).contains(temperature));
        return main;
    }

    /**
     * A returning user's start (consent given, Chinese version chosen): the splash copies the city
     * database and routes to the main screen, whose location request is answered.
     */
    private static MainActivity home(boolean grantLocation) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putBoolean(app, "consentAgreement", true);
        SharedPreferencesUtil.putString(app, "nationality", "china");
        Robolectric.buildActivity(SplashActivity.class).setup();
        RequestPermissionsHelpActivity permissions = Screens.next();
        // The permission helper screen is answered with a refusal.
        Screens.answerPermissions(permissions, false);
        // The main screen is looked for only once the city database file has content.
        Servers.waitFor(() -> app.getDatabasePath("city.db").length() > 0);
        // Runs two seconds of main-looper time so that the splash's scheduled work runs, after
        // which the main screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = Screens.next();
        // Answers the main screen's location request with grantLocation.
        Screens.answerPermissions(main, grantLocation);
        return main;
    }

    public static ViewPager bannerPages(MainActivity main) {
        return (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The screen the app started next (the host's permission requests left aside), or null. */
    private static String nextStarted(MainActivity main) {
        Intent intent;
        do {
            // The loop also ends on a null intent, so a queue holding only permission requests
            // gives null.
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withLocationDeniedTheHomeShowsTheFallbackCitysInfo() {
        MainActivity main = homeWithLocationDenied("18°");
        assertEquals("武汉市", ((TextView) main.findViewById(R.id.tv_location_city)).getText().toString());
        assertEquals("武汉市政务服务  一键办理、一键结算已开通", ((TextView) main.findViewById(R.id.tv_notice)).getText().toString());
        // The weather icon is checked by the resource its drawable was created from.
        assertEquals(R.mipmap.ic_weather_duo_yun, shadowOf(((ImageView) main.findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(2, bannerPages(main).getAdapter().getCount());
        // With location denied and no saved city, the toast names the fallback city.
        assertEquals("定位权限关闭，默认武汉市！", Screens.toast());
    }

    @Test
    public void withLocationGrantedAFixShowsTheLocatedCitysInfo() {
        MainActivity main = home(true);
        // Screens.locate gives a fix at these coordinates and waits until the located city's
        // temperature shows.
        Screens.locate(39.9087, 116.3975, () -> Screens.texts(main).contains("6°"));
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_location_city)).getText().toString());
        assertEquals("北京市户籍业务  户口簿电子证照试点开始", ((TextView) main.findViewById(R.id.tv_notice)).getText().toString());
    }

    @Test
    public void theCityOfAnEarlierLocationFixIsKeptWhenLocationIsDenied() {
        // The location listener stores the located city under these keys.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "cityId", "110100");
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "cityName", "北京市");
        // The expected 6° belongs to the saved city, not to the fallback's 18°.
        MainActivity main = homeWithLocationDenied("6°");
        assertTrue(Screens.texts(main).contains("北京市"));
        assertEquals("北京市户籍业务  户口簿电子证照试点开始", ((TextView) main.findViewById(R.id.tv_notice)).getText().toString());
        assertEquals(R.mipmap.ic_weather_qing, shadowOf(((ImageView) main.findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
        // The toast names the saved city rather than the fallback.
        assertEquals("定位权限关闭，当前城市为北京市!", Screens.toast());
    }

    @Test
    public void afterASecondCityChangeOnlyThatCitysBannersAreHeld() {
        MainActivity main = homeWithLocationDenied("18°");
        // After two changes in a row, the banner list holds only the last city's two banners, not
        // the banners of both cities.
        SelectCityActivityTest.changeCity(main, "上海市");
        Servers.waitFor(() -> Screens.texts(main).contains("12°"));
        SelectCityActivityTest.changeCity(main, "北京市");
        Servers.waitFor(() -> Screens.texts(main).contains("6°"));
        assertEquals(2, bannerPages(main).getAdapter().getCount());
        // Tapping the second banner starts a page whose url is the last city's banner target.
        bannerPages(main).getChildAt(1).performClick();
        assertEquals("http://app.idportal.example:8443/idportal/h5/beijing/guide.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void noticeAndBannerTapsOpenTheirPagesAndALocalBannerItsFeature() {
        MainActivity main = homeWithLocationDenied("18°");
        servers.logIn();
        main.findViewById(R.id.ll_notice).performClick();
        SimpleWebViewActivity notice = Screens.next();
        // The notice tap opens the web view screen, and its web view loads the city's notice page.
        assertEquals("http://app.idportal.example:8443/idportal/h5/wuhan/notice.html", shadowOf((android.webkit.WebView) notice.findViewById(R.id.wv_web_view)).getLastLoadedUrl());

        ViewPager pages = bannerPages(main);
        pages.getChildAt(0).performClick();
        // getNextStartedActivity removes each intent it returns, so the starts of the two banner
        // taps are read one after the other.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.idportal.example:8443/idportal/h5/notice.html", page.getStringExtra("url"));
        pages.getChildAt(1).performClick();
        Intent feature = shadowOf(main).getNextStartedActivity();
        // The second banner is local: it starts the face check with from set to traffic instead of
        // a web page.
        assertEquals(FaceHintActivity.class.getName(), feature.getComponent().getClassName());
        assertEquals("traffic", feature.getStringExtra("from"));
    }

    @Test
    public void loggedOutTheEntriesAndTheLocalBannerOpenTheLogIn() {
        MainActivity main = homeWithLocationDenied("18°");
        // Each entry is clicked in turn while logged out, and every one must start the log-in
        // screen.
        for (int id : new int[]{R.id.rl_office, R.id.rl_settle, R.id.rl_sfz, R.id.rl_hkb, R.id.rl_jzz, R.id.rl_hz,
                R.id.rl_jsz, R.id.rl_xsz, R.id.rl_gatxz, R.id.rl_twtxz, R.id.rl_other}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(main));
        }
        bannerPages(main).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        bannerPages(main).getChildAt(0).performClick();
        // The first banner is a web page, and it opens without a log-in.
        assertEquals(SimpleWebViewActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void aCityWithoutOfficeOrSettleLinksShowsTheNotConnectedToasts() {
        // Edited before the start, so the home info already lacks the office link and has an empty
        // settle link.
        JsonObject wuhan = servers.server.data.getAsJsonObject("homeInfo").getAsJsonObject("cities").getAsJsonObject("420100");
        wuhan.remove("office");
        wuhan.addProperty("settle", "");
        MainActivity main = homeWithLocationDenied("18°");
        servers.logIn();
        main.findViewById(R.id.rl_office).performClick();
        // The missing link and the empty link give different toasts, the second ending in an
        // exclamation mark.
        assertEquals("该城市暂未接入", Screens.toast());
        main.findViewById(R.id.rl_settle).performClick();
        assertEquals("该城市暂未接入！", Screens.toast());
        // Neither tap started a screen.
        assertNull(nextStarted(main));
    }

    @Test
    public void aCityWhoseNoticeIsNullStillShowsItsWeatherAndBanners() {
        // the stand-in's Gson leaves JSON nulls out, so the null goes as the text the app's getString makes of one
        servers.server.data.getAsJsonObject("homeInfo").getAsJsonObject("cities").getAsJsonObject("420100").addProperty("notice", "null");
        MainActivity main = homeWithLocationDenied("18°");
        // A null notice still leaves the weather icon and both banners in place.
        assertEquals(R.mipmap.ic_weather_duo_yun, shadowOf(((ImageView) main.findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(2, bannerPages(main).getAdapter().getCount());
    }
}
