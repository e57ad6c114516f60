/*
 * Checks that the home tab's other-functions entry opens OtherActivity, that the page shows its
 * title text, and that the page's back row finishes it.
 */
package cn.edu.gartadex.jwtapp.activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theOtherEntryOpensTheOtherFunctionsPage() {
        MainActivity main = homeWithLocationDenied("18°");
        // Log-in happens after the home screen is built, so the entry is tapped in a logged-in
        // state; Screens.next then returns the activity the tap started.
        servers.logIn();
        main.findViewById(R.id.rl_other).performClick();
        OtherActivity other = Screens.next();
        assertTrue(Screens.texts(other).contains("其他功能"));
        other.findViewById(R.id.rl_back).performClick();
        assertTrue(other.isFinishing());
    }
}
