/*
 * Checks that PhotoLookGesturesActivity opens at a given index of a list of image file paths and
 * shows "position/total" in its title. It also checks that the title follows the pager and that a
 * tap on a page closes the browser. The test first writes three real PNG files to the cache
 * directory, so each path in the "array_photo" extra points at a decodable image.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoLookGesturesActivityTest {

    @Test
    public void thePhotoBrowserStartedByTheHostPagesThroughTheImagesAndATapCloses() throws IOException {
        ArrayList<String> photos = new ArrayList<>();
        // Each image is a 40x30 bitmap compressed losslessly to PNG, and try-with-resources closes
        // the stream before the path is added to the list.
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
        }
        // "photo_itme" is a zero-based index passed as a string, so "1" opens the second of three
        // images and the title reads 2/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoLookGesturesActivity.class)
                .putExtra("photo_itme", "1")
                .putStringArrayListExtra("array_photo", photos);
        PhotoLookGesturesActivity browser = Screens.launch(intent);
        TextView title = browser.findViewById(R.id.image_explorer_tittle);
        ViewPager pager = browser.findViewById(R.id.image_explorer_viewpager);
        assertEquals("2/3", title.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());

        // Moving to index 2 shows the last image, so the title becomes 3/3. Child 0 of the pager
        // is one of its page views, and a click on it finishes the browser.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        pager.getChildAt(0).performClick();
        assertTrue(browser.isFinishing());
    }
}
