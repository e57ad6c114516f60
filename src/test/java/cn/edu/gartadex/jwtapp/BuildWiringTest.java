package cn.edu.gartadex.jwtapp;

import android.view.LayoutInflater;
import android.view.View;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** aapt's R and resources APK reach Robolectric, and the application is the app's own. */
@RunWith(RobolectricTestRunner.class)
public class BuildWiringTest {

    @Test
    public void resourcesAndStandInWidgetsInflate() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("警务通", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        View cert = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_cert, null);
        assertTrue(cert.findViewById(R.id.banner_xsz) instanceof Banner);
    }
}
