/*
 * Checks that, with a user logged in, the QR button on the main screen starts
 * QrcodeDisplayActivity and that the shown screen's image view holds a BitmapDrawable, which is
 * the generated code image.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QrcodeDisplayActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theQrButtonOfTheMainScreenShowsMyCode() {
        // Log-in comes before MainActivity is built, so the main screen starts with the user
        // already logged in.
        servers.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ib_qrcode).performClick();
        QrcodeDisplayActivity display = Screens.next();
        Screens.show(display);
        assertTrue(((ImageView) display.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
    }
}
