/*
 * Checks the face authorisation OauthActivity gives a third-party app. The app calls once without
 * a code id and gets one back, then calls again with it and, after the face check, gets
 * result_code 0 for the logged-in citizen's own name and -1 for another name. A logged-out citizen
 * is first sent to LoginActivity.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OauthActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** A third-party app asks for the citizen's face authorisation; the result it gets back. */
    private Intent authorise(String name, String codeId) {
        // The identity extras are the logged-in seed citizen's; only the name and code id vary
        // between calls.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class)
                .putExtra("app_key", "demo-app").putExtra("username", name)
                .putExtra("idnumber", "420102199001011234").putExtra("cellphone", "13800000001").putExtra("codeid", codeId);
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, ask).setup().get();
        OldApp.faceCheck(oauth);
        // Finishing is the sign that the screen has set its result.
        Servers.waitFor(oauth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(oauth).getResultCode());
        return shadowOf(oauth).getResultIntent();
    }

    @Test
    public void aThirdPartyAppGetsACodeAndThenTheAuthorisationAfterTheFaceCheck() {
        OldApp.logIn("13800000001", "abc12345");
        String codeId = authorise("张三", null).getStringExtra("codeid");
        assertNotNull(codeId);
        // The default 99 makes a missing result_code fail rather than read as 0.
        assertEquals(0, authorise("张三", codeId).getIntExtra("result_code", 99));
    }

    @Test
    public void aLoggedOutCitizenIsSentToLogInAndSomeoneElsesNameIsRefused() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class).putExtra("username", "张三");
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, ask).setup().get();
        // Without a login, the screen starts LoginActivity during setup.
        assertEquals(LoginActivity.class.getName(), shadowOf(oauth).getNextStartedActivity().getComponent().getClassName());

        OldApp.logIn("13800000001", "abc12345");
        String codeId = authorise("张三", null).getStringExtra("codeid");
        assertEquals(-1, authorise("李四", codeId).getIntExtra("result_code", 99));
    }
}
