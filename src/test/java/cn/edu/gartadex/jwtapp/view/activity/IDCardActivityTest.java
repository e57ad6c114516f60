/*
 * Checks the certificate screens opened from the home tab. Each entry starts a certificate screen
 * whose loading view must disappear before the card count is read. Tapping the title area then
 * shows the details of the first card. The second test covers the login redirect when logged out
 * and the empty state when the server has no certificates for the user.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IDCardActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Opens a certificate entry of the home tab; the cards shown and the details of the first one. */
    private static CertBaseActivity open(MainActivity main, int entry, int cards) {
        // The loading view turning GONE marks the end of the fetch, so the adapter count is read
        // only after it. The title tap brings the first card's fields into the screen texts.
        OldApp.click(main, entry);
        CertBaseActivity screen = Screens.next();
        Servers.waitFor(() -> screen.findViewById(R.id.cert_loading_view).getVisibility() == View.GONE);
        assertEquals(cards, ((RecyclerView) screen.findViewById(R.id.cert_rcv)).getAdapter().getItemCount());
        OldApp.click(screen, R.id.cert_title_rl);
        return screen;
    }

    @Test
    public void theHomeTabOpensMyIdResidenceExitEntryAndTrafficCertificates() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Counts follow the seeded data: one identity card and two of each other kind. Field
        // values are matched as whole texts.
        List<String> id = Screens.texts(open(main, R.id.home_id_ll, 1));
        assertTrue(id.toString(), id.contains("签发日期") && id.contains("20150301") && id.contains("20350301"));
        List<String> residence = Screens.texts(open(main, R.id.home_residence_ll, 2));
        assertTrue(residence.toString(), residence.contains("与户主关系") && residence.contains("户主") && residence.contains("家庭户"));
        List<String> travel = Screens.texts(open(main, R.id.home_exit_entry_ll, 2));
        assertTrue(travel.toString(), travel.contains("签发日期") && travel.contains("20200510"));
        List<String> traffic = Screens.texts(open(main, R.id.home_traffic_ll, 2));
        assertTrue(traffic.toString(), traffic.contains("准驾车型") && traffic.contains("C1"));
    }

    @Test
    public void aCitizenWithoutCertificatesSeesTheEmptyCardAndALoggedOutOneIsSentToLogIn() {
        // Without a login, the identity entry starts the login screen instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldApp.click(main, R.id.home_id_ll);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Removes the certificates stored under the account's identity number before logging in,
        // so the server has none for this user.
        servers.server.data.getAsJsonObject("oldVersion").getAsJsonObject("certs").remove("420102199001011234");
        OldApp.logIn("13800000001", "abc12345");
        IDCardActivity cards = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        // With no certificates only the empty image shows. The content and error layouts both stay
        // gone, which tells the empty case apart from a failed load.
        Servers.waitFor(() -> cards.findViewById(R.id.cert_null_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewById(R.id.cert_content_ll).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.cert_error_ll).getVisibility());
    }
}
