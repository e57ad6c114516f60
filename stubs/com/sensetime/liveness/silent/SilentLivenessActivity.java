/*
 * Stand-in for the SenseTime silent liveness SDK (not served by any registry): there is no camera
 * or liveness model, so it "captures" a plain grey 480x640 JPEG with a centred face rectangle,
 * puts it in SilentLivenessImageHolder and finishes with RESULT_OK at once.
 */
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class SilentLivenessActivity extends Activity {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap image = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        image.recycle();
        SilentLivenessImageHolder.set(out.toByteArray(),
                new Rect(WIDTH / 4, HEIGHT / 4, WIDTH * 3 / 4, HEIGHT * 3 / 4));
        setResult(RESULT_OK);
        finish();
    }
}
