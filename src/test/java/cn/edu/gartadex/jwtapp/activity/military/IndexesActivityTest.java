/*
 * Checks the country picker's letter side bar and its result. A helper turns a letter into a touch
 * at that letter's place on the bar. The test presses S and checks the letter bubble. It also
 * checks that the list has jumped to the first S country, right after an R one. Releasing the
 * touch hides the bubble, and tapping the country finishes the screen with its name as the result.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.Indexes.SortModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The country picker of the registration, with its letter side bar. */
@RunWith(RobolectricTestRunner.class)
public class IndexesActivityTest {

    /**
     * Touches the side bar at the given letter with the given action, then runs any UI work that
     * the touch posts.
     */
    private static void touch(View bar, int action, String letter) {
        // The bar is split into 27 equal bands, A to Z then #, and the touch lands at a band's
        // centre; for S (index 18) on a 540-pixel bar, y is 18.5 × 540 / 27 = 370.
        float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * bar.getHeight() / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, bar.getWidth() / 2f, y, 0));
        // Idling the main looper lets the bubble and scroll updates finish before the test makes
        // its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLetterOnTheSideBarJumpsToItsCountriesAndATapReturnsTheCountry() {
        IndexesActivity countries = Robolectric.buildActivity(IndexesActivity.class).setup().get();
        ListView names = countries.findViewById(R.id.name_listview);
        View bar = countries.findViewById(R.id.sidrbar);
        TextView letter = countries.findViewById(R.id.dialog);

        touch(bar, MotionEvent.ACTION_DOWN, "S");
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        int first = names.getFirstVisiblePosition();
        SortModel country = (SortModel) names.getItemAtPosition(first);
        assertEquals("S", country.getSortLetters());
        // The row just above is still an R country, so the first visible row is the first S
        // country and not a later one.
        assertEquals("R", ((SortModel) names.getItemAtPosition(first - 1)).getSortLetters());
        touch(bar, MotionEvent.ACTION_UP, "S");
        assertEquals(View.INVISIBLE, letter.getVisibility());

        // The first visible child is the row at position first, so this taps the same country the
        // test just read.
        names.performItemClick(names.getChildAt(0), first, first);
        assertEquals(0, shadowOf(countries).getResultCode());
        // The chosen name comes back under the extra "en".
        assertEquals(country.getName(), shadowOf(countries).getResultIntent().getStringExtra("en"));
        assertEquals(true, countries.isFinishing());
    }
}
