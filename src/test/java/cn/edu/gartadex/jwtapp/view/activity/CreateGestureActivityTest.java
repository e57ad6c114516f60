/*
 * Drives the gesture password flow end to end. A logged-in user opens the gesture entry from the
 * fourth tab of the main screen and draws one pattern twice to set it. Opening the entry again
 * then leads to a verification screen, which must be passed with the same pattern before the
 * set-up screen is started again. The Servers rule supplies the server data used on the way, and
 * draw feeds synthetic touch events into the pattern view.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateGestureActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Draws through the cells (row * 3 + column) of the 3x3 pattern with a finger. */
    private static void draw(View pattern, int... cells) {
        // All events share one down time so they form a single stroke. Each point lands at the
        // centre of its cell: cell 7 is column 7 % 3 = 1 and row 7 / 3 = 2, so x = width * 3 / 6
        // and y = height * 5 / 6.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = pattern.getWidth() * (2 * (cells[i] % 3) + 1) / 6f;
            float y = pattern.getHeight() * (2 * (cells[i] / 3) + 1) / 6f;
            pattern.dispatchTouchEvent(MotionEvent.obtain(down, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The closing ACTION_UP ends the stroke; only the earlier events carry cell positions.
        pattern.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String message(android.app.Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.messageTv)).getText().toString();
    }

    @Test
    public void aGestureIsDrawnTwiceThenVerifiedBeforeItCanBeSetAgain() {
        OldApp.logIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldApp.click(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3));
        OldApp.click(main, R.id.gesture);

        CreateGestureActivity create = Screens.next();
        View pattern = create.findViewById(R.id.lockPatternView);
        // The first drawing of 0, 3, 6, 7 (down the left column, then one step right) only brings
        // the repeat prompt. The second, identical drawing sets the gesture, shows a toast and
        // closes the screen.
        draw(pattern, 0, 3, 6, 7);
        assertEquals("请再次绘制手势密码", message(create));
        draw(pattern, 0, 3, 6, 7);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        OldApp.click(main, R.id.gesture);
        GestureLoginActivity verify = Screens.next();
        // Cells 0, 1, 2, 5 differ from the stored pattern, so the verifier shows an error and
        // stays open. Drawing the matching pattern finishes it and starts the set-up screen for a
        // new gesture.
        draw(verify.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        assertEquals("手势密码错误，请重新绘制", message(verify));
        assertFalse(verify.isFinishing());
        draw(verify.findViewById(R.id.lockPatternView), 0, 3, 6, 7);
        assertTrue(verify.isFinishing());
        assertEquals(CreateGestureActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }
}
