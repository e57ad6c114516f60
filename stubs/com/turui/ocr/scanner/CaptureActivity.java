/* Stand-in for the Turui OCR scanner SDK (not served by any registry): shows the subclass's scan layout; with no camera or engine it captures and recognises nothing, unless a test has put a card in front of the camera (nextScan): then it takes a plain picture and reports that card's fields. */
package com.turui.ocr.scanner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceView;

import com.idcard.TengineID;
import com.turui.ocr.scanner.common.WztUtils;
import com.turui.ocr.scanner.engine.InfoCollection;
import com.turui.ocr.scanner.view.ScanBoxView;

public abstract class CaptureActivity extends Activity {

    /** The last captured frame: a plain picture, null until something was captured. */
    public static Bitmap takeBitmap;

    /** The card a test holds in front of the camera for the next scan (set only by tests); null: nothing. */
    public static InfoCollection nextScan;

    /** 1: scan mode, 2: take-picture mode. Starts from the "MODE" extra. */
    protected int mode;
    protected boolean isDecodeInRect = true;

    private TengineID tengineID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tengineID = (TengineID) getIntent().getSerializableExtra(TengineID.class.getSimpleName());
        mode = getIntent().getIntExtra("MODE", 1);
        if (WztUtils.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(getLandscapeContentViewIDByCustom());
        } else {
            setContentView(getPortraitContentViewIDByCustom());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InfoCollection scan = nextScan;
        if (scan != null) {
            nextScan = null;
            int[] frame = scan.getFramingRectIntArr();
            takeBitmap = Bitmap.createBitmap(frame[2], frame[3], Bitmap.Config.ARGB_8888);
            takeBitmap.eraseColor(Color.WHITE);
            resultCallBack(scan, takeBitmap);
        }
    }

    public TengineID getTengineID() {
        return tengineID;
    }

    protected void setScanMode() {
        mode = 1;
    }

    protected void setTakeMode() {
        mode = 2;
    }

    /** No camera, so there is no flash to switch. */
    protected void openFlashLight() {
    }

    protected void closeFlashLight() {
    }

    protected void changeScreenOrientation() {
        if (WztUtils.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    protected abstract ScanBoxView getScanBoxViewByCustom();

    protected abstract SurfaceView getSurfaceViewByCustom();

    /** Called with a recognition result. */
    protected abstract void resultCallBack(InfoCollection info, Bitmap takeBitmap);

    protected abstract int getLandscapeContentViewIDByCustom();

    protected abstract int getPortraitContentViewIDByCustom();
}
