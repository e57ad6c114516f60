/*
 * Robolectric test of the share entry on the main screen's My tab, starting from a home screen
 * that HomeFragmentTest builds with location denied. It checks the share dialog's title and its
 * three platform choices, then picks the first choice and expects the dialog closed with no toast.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityShareTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void shareFromTheMyTabOffersThePlatformsAndSharesThroughTheChosenOne() {
        MainActivity main = homeWithLocationDenied("18°");
        main.findViewById(R.id.ll_my).performClick();
        // Idling the looper lets the tab switch finish before the My tab's share row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_share_us).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = board.getListView();
        assertEquals(Arrays.asList("微信", "QQ", "短信"), Arrays.asList(platforms.getAdapter().getItem(0), platforms.getAdapter().getItem(1), platforms.getAdapter().getItem(2)));
        assertEquals("分享到", shadowOf(board).getTitle().toString());

        // Toasts are cleared here so that the null check below sees only what the share itself
        // produced.
        ShadowToast.reset();
        shadowOf(platforms).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
        // No WeChat app on the host: the share ends as cancelled, which the app leaves silent.
        assertEquals(null, Screens.toast());
    }
}
