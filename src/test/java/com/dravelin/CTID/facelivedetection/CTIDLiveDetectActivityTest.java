/*
 * Runs the face live-detection screen in Robolectric with a faked camera, sensor and media host,
 * and checks what it hands back. With cameras present it reads preview frames and asks for an
 * upright phone until the accelerometer says so. It then keeps running until the back key ends it.
 * With no camera it ends at once. Either way it finishes with RESULT_OK and a bundle whose
 * check_pass is false, which the result helper checks.
 */
package com.dravelin.CTID.facelivedetection;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CTIDLiveDetectActivityTest {

    /** The failed-check bundle the screen hands back, after checking what every result carries. */
    private static Bundle result(Activity screen) {
        // A failed check still finishes with RESULT_OK; the failure shows only inside the bundle.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bundle result = shadowOf(screen).getResultIntent().getBundleExtra("result");
        assertFalse(result.getBoolean("check_pass"));
        assertNull(result.getByteArray("pic_result"));
        return result;
    }

    @Test
    public void startedDirectlyItWatchesTheCameraUntilThePersonGoesBackAndReturnsItsResult() {
        // The host: a phone with a back and a front camera, storage, sound and an accelerometer.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera ids 0 and 1 are the back and front cameras, with sensor orientations of 90 and
        // 270 degrees.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every sound the screen plays reports a 100 ms duration and no preparation delay, so
        // playback can run under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        CTIDLiveDetectActivity screen = Robolectric.buildActivity(CTIDLiveDetectActivity.class).setup().get();
        SurfaceView preview = screen.findViewById(R.id.sfv_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not call its callbacks by itself; firing them starts the preview at
        // 480 by 640.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 640);
        }
        // One frame at 1.5 bytes per pixel: 480 × 640 = 307200 pixels, times 3/2 = 460800 bytes.
        byte[] frame = new byte[480 * 640 * 3 / 2];
        screen.onPreviewFrame(frame, null);
        TextView hint = screen.findViewById(R.id.iiiumine_tv_s);
        // A frame before any sensor reading shows the hold-upright hint.
        assertEquals("请保持您的手机竖直", hint.getText().toString());
        // Gravity of 9.8 along the y axis is a phone held upright; ten frames after it, the hint
        // should be gone.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        for (int i = 0; i < 10; i++) {
            screen.onPreviewFrame(frame, null);
        }
        // Idling the main looper runs the work the frames posted before the hint is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.show(screen);
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(screen.isFinishing());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Pressing back ends the screen; its failed result carries the reason code "003".
        assertEquals("003", result(screen).getString("mBadReason"));
    }

    @Test
    public void withoutACameraItEndsAtOnce() {
        // No camera info is added here, so opening the camera fails.
        CTIDLiveDetectActivity screen = Robolectric.buildActivity(CTIDLiveDetectActivity.class).setup().get();
        assertEquals("相机无法打开", Screens.toast());
        result(screen);
    }
}
