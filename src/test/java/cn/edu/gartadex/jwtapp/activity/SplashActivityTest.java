/*
 * Tests the links in the splash consent dialog and where the splash routes after the permission
 * step. routeAfterPermissions launches the splash, answers RequestPermissionsHelpActivity,
 * advances the main looper by two seconds and returns the next intent started on the application.
 * Routing depends on preferences written beforehand: consentAgreement, nationality, telephone and
 * isGesturedLogin. The returning-start test adds one preference per step on top of the earlier
 * ones, so the order of its steps matters.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.activity.military.SelectGenderActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final Servers servers = new Servers();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Launches the splash with consent given, answers the permission request and waits 2 s. */
    private Intent routeAfterPermissions(boolean grant) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        RequestPermissionsHelpActivity permissions = Screens.next();
        Screens.answerPermissions(permissions, grant);
        // The two-second idle gives the splash time to run its delayed routing before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void consentLinksOpenTheProtocolAndPrivacyPages() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        // The consent message is a Spanned with clickable spans; the first is expected to open the
        // service protocol and the second the privacy page.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);

        links[0].onClick(message);
        Intent protocol = shadowOf(splash).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertTrue(protocol.getStringExtra("url").endsWith("/protocol.html"));
        links[1].onClick(message);
        assertEquals(PrivacyProtocolActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Following the links must not record consent, so the preference still reads false.
        assertEquals(false, SharedPreferencesUtil.getBoolean(app, "consentAgreement", false));
    }

    @Test
    public void deniedPermissionsStillRouteAndTheGamesVersionCanBeChosen() {
        SharedPreferencesUtil.putBoolean(app, "consentAgreement", true);
        // Even with permissions denied, the splash still routes on. With no nationality stored, it
        // goes to SelectGenderActivity, which is launched here from the returned intent.
        SelectGenderActivity select = Screens.launch(routeAfterPermissions(false));
        select.findViewById(R.id.btn_other).performClick();
        assertEquals("other", SharedPreferencesUtil.getString(app, "nationality", ""));
        assertEquals(MilitarymainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningStartRoutesByNationalityTelephoneAndGesture() {
        SharedPreferencesUtil.putBoolean(app, "consentAgreement", true);
        SharedPreferencesUtil.putString(app, "nationality", "other");
        // The steps build on each other. Nationality "other" leads to the military main screen,
        // and "china" leads to MainActivity. Adding a telephone then leads to LoginActivity with
        // "from" set to "splash". Finally, isGesturedLogin leads to GestureLoginActivity carrying
        // that telephone.
        assertEquals(MilitarymainActivity.class.getName(), routeAfterPermissions(true).getComponent().getClassName());

        SharedPreferencesUtil.putString(app, "nationality", "china");
        assertEquals(MainActivity.class.getName(), routeAfterPermissions(true).getComponent().getClassName());

        SharedPreferencesUtil.putString(app, "telephone", "13800000000");
        Intent login = routeAfterPermissions(true);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("splash", login.getStringExtra("from"));

        SharedPreferencesUtil.putBoolean(app, "isGesturedLogin", true);
        Intent gesture = routeAfterPermissions(true);
        assertEquals(GestureLoginActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals("13800000000", gesture.getStringExtra("telephone"));
    }
}
