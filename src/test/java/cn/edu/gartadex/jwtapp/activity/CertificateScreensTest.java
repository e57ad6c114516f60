/*
 * Checks that each certificate row on the home tab opens its own activity. With no certificate
 * held, that screen shows the empty panel with the icon for its kind and finishes on back. A
 * second test lowers the user's real-name level to zero after login. It then expects the
 * certificate and office screens to show the verification prompt instead of their content. ENTRIES
 * and the per-row arrays inside the first test are read with the same index, so their order must
 * stay aligned.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;

import static cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificateScreensTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Row ids in the same order as the titles, icons and screens arrays of the first test; adding
     * a row means extending all four.
     */
    private static final int[] ENTRIES = {R.id.rl_sfz, R.id.rl_hkb, R.id.rl_jzz, R.id.rl_hz, R.id.rl_jsz, R.id.rl_xsz, R.id.rl_gatxz, R.id.rl_twtxz};

    @Test
    public void eachCertificateEntryOpensItsScreenWithTheNoCertificatePanel() {
        MainActivity main = homeWithLocationDenied("18°");
        servers.logIn();
        // A null title skips the title check for that row only; the other checks still run.
        String[] titles = {"身份证", "户口簿", "居住证", "护照", "驾驶证", null, "港澳通行证", "台湾通行证"};
        int[] icons = {R.mipmap.cert_sfz, R.mipmap.cert_hkb, R.mipmap.cert_jzz, R.mipmap.cert_hz, R.mipmap.cert_jsz, R.mipmap.cert_xsz, R.mipmap.cert_gatxz, R.mipmap.cert_twtxz};
        Class<?>[] screens = {SFZActivity.class, HKBActivity.class, JZZActivity.class, HZActivity.class, JSZActivity.class, XSZActivity.class, GATXZActivity.class, TWTXZActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            // The same main activity serves every iteration, because each opened screen is
            // finished before the next row is clicked.
            main.findViewById(ENTRIES[i]).performClick();
            Activity screen = Screens.next();
            assertEquals(screens[i], screen.getClass());
            if (titles[i] != null) {
                assertTrue(Screens.texts(screen).contains(titles[i]));
            }
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_cert).getVisibility());
            // Compares the resource id the icon's drawable was created from, not its pixels.
            assertEquals(icons[i], shadowOf(((ImageView) screen.findViewById(R.id.iv_no_cert_icon)).getDrawable()).getCreatedFromResId());
            screen.findViewById(R.id.rl_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void belowRealNameLevelOneTheCertificateAndOfficePagesAskForVerificationFirst() {
        MainActivity main = homeWithLocationDenied("18°");
        servers.logIn();
        // Set after logIn, which loads the user, so this lower level replaces the one the server
        // supplied.
        User.getInstance().setRealNameLevel(0);
        main.findViewById(R.id.rl_sfz).performClick();
        SFZActivity sfz = Screens.next();
        assertTrue(Screens.texts(sfz).contains("此功能需要进行1级实名认证才能使用！"));
        // A null drawable shows the empty-certificate icon was never filled in while the prompt is
        // up.
        assertNull(((ImageView) sfz.findViewById(R.id.iv_no_cert_icon)).getDrawable());

        // Clears the record of dialogs shown so far before the office screen opens.
        ShadowDialog.reset();
        main.findViewById(R.id.rl_office).performClick();
        BanShiActivity office = Screens.next();
        assertTrue(Screens.texts(office).contains("此功能需要进行1级实名认证才能使用！"));
        // A null last URL means the WebView was never asked to load a page.
        assertNull(shadowOf((android.webkit.WebView) office.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }
}
