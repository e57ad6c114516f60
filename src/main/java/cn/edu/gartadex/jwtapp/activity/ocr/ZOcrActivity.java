/*
 * Customizes the library's CaptureActivity scanning screen. It supplies the landscape and portrait
 * layouts and their preview and scan-box views, wires the toolbar buttons, and turns a finished
 * scan into an activity result. When the base class delivers an InfoCollection, resultCallBack
 * stores it as a serializable extra on the launching intent. It then sets result code 3 for ID
 * cards or 1 for bank cards, calls the matching card callback with a crop of the taken picture,
 * and finishes. The three callbacks have empty bodies here, so the scan data leaves only through
 * the returned intent.
 */
package cn.edu.gartadex.jwtapp.activity.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.edu.gartadex.jwtapp.R;

import com.idcard.TFieldID;
import com.idcard.TengineID;
import com.turui.ocr.scanner.CaptureActivity;
import com.turui.ocr.scanner.callback.BankCardCallback;
import com.turui.ocr.scanner.callback.IDCardCallback;
import com.turui.ocr.scanner.common.WztUtils;
import com.turui.ocr.scanner.engine.InfoCollection;
import com.turui.ocr.scanner.view.ScanBoxView;

public class ZOcrActivity extends CaptureActivity implements View.OnClickListener, BankCardCallback, IDCardCallback {

    private SurfaceView surfaceView;
    private ScanBoxView scanBoxView;
    private InfoCollection info;
    private boolean isFlashlightOpen = false;
    private static final String TAG = "ZOcrActivity";
    /**
     * Result codes set on finish: 1 for bank cards, 3 for ID cards; a back press sets 0 instead.
     */
    public static int RESULT_SCAN_BANK_OK = 1;
    public static int RESULT_SCAN_IDCAD_OK = 3;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawable resources can be used through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Both getters return null until onCreate has looked up the views, which happens after
     * super.onCreate returns.
     */
    @NonNull
    @Override
    protected ScanBoxView getScanBoxViewByCustom() {
        return scanBoxView;
    }

    @NonNull
    @Override
    protected SurfaceView getSurfaceViewByCustom() {
        return surfaceView;
    }

    @Override
    protected void resultCallBack(@NonNull InfoCollection info, Bitmap takeBitmap) {
        this.info = info;
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", this.info);
        intent.putExtras(bundle);
        // Only TIDCARD2 counts as an ID card; every other engine falls into the bank-card branch.
        if (getTengineID() == TengineID.TIDCARD2) {
            setResult(RESULT_SCAN_IDCAD_OK, intent);

            String name = info.getFieldString(TFieldID.NAME);
            String sex = info.getFieldString(TFieldID.SEX);
            String folk = info.getFieldString(TFieldID.FOLK);
            String birthday = info.getFieldString(TFieldID.BIRTHDAY);
            String address = info.getFieldString(TFieldID.ADDRESS);
            String num = info.getFieldString(TFieldID.NUM);
            String issue = info.getFieldString(TFieldID.ISSUE);
            String period = info.getFieldString(TFieldID.PERIOD);


            // A missing name is taken to mean the back side was scanned, so issue and period go to
            // the back callback. The equals test comes first without harm, because "".equals(null)
            // is false.
            if ("".equals(name) || name == null)
                onIDBackResult(issue, period, getCropBitmap(info));
            else
                onIDFrontResult(name, sex, folk, birthday, address, num, getCropBitmap(info));
        } else {
            onBankResult(info.getFieldString(TFieldID.TBANK_NUM), info.getFieldString(TFieldID.TBANK_NAME),
                    info.getFieldString(TFieldID.TBANK_ORGCODE), info.getFieldString(TFieldID.TBANK_CARD_NAME),
                    info.getFieldString(TFieldID.TBANK_CLASS), getCropBitmap(info));

            setResult(RESULT_SCAN_BANK_OK, intent);
        }

        // Reached from both branches, after setResult, so the caller always gets the stored info.
        finish();
    }

    @Override
    public void onBankResult(String bankNumber, String bankName, String orgCode, String cardName, String cardClass, Bitmap cropBitmap) {

    }

    @Override
    public void onIDFrontResult(String name, String sex, String folk, String birthday, String address, String number, Bitmap bitmap) {

    }

    @Override
    public void onIDBackResult(String issue, String period, Bitmap bitmap) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.scanBoxView = (ScanBoxView) findViewById(R.id.scanboxview);
        this.surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
        findViewById(R.id.capture_close).setOnClickListener(this);
        findViewById(R.id.capture_flashlight).setOnClickListener(this);
        findViewById(R.id.capture_screen_rotation).setOnClickListener(this);
        findViewById(R.id.capture_mode_change).setOnClickListener(this);
        findViewById(R.id.capture_takepic).setOnClickListener(this);


        // The MODE extra must be present and hold an Integer, since the cast unboxes it. Mode 1
        // hides the take-picture button from the start.
        int module_info = (Integer) getIntent().getSerializableExtra("MODE");
        if (module_info == 1) {
            findViewById(R.id.capture_takepic).setVisibility(View.GONE);
        }

        if (!getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            findViewById(R.id.capture_flashlight).setVisibility(View.GONE);
        }

        if (WztUtils.getScreenOrientation(this) == 2) {//横屏的时候，去除notification bar和action bar,也就是充满屏幕。
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected int getLandscapeContentViewIDByCustom() {
        return R.layout.activity_z_ocr_l;
    }

    @Override
    protected int getPortraitContentViewIDByCustom() {
        return R.layout.activity_z_ocr_p;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.capture_flashlight) {//闪光灯
            // The flag tracks the torch only through these clicks. It starts false, and each press
            // flips it and swaps the icon to match.
            if (isFlashlightOpen) {
                closeFlashLight();
                ImageView iv = (ImageView) findViewById(R.id.capture_flashlight);
                iv.setImageResource(R.drawable.ic_flash_close);
                isFlashlightOpen = false;
            } else {
                openFlashLight();
                ImageView iv = (ImageView) findViewById(R.id.capture_flashlight);
                iv.setImageResource(R.drawable.ic_flash_open);
                isFlashlightOpen = true;
            }

        } else if (i == R.id.capture_screen_rotation) {//屏幕转向
            changeScreenOrientation();

        } else if (i == R.id.capture_mode_change) {//拍照和识别身份证模式的按钮的切换
            if (mode == 2) {//由拍照模式切换成扫描模式

                setScanMode();//置成扫描模式
                findViewById(R.id.capture_takepic).setVisibility(View.GONE);
            } else {//由扫描模式切换成拍照模式
                setTakeMode();
                //执行此步时是否要识别身份证
                isDecodeInRect = getIntent().getBooleanExtra("IS_DECODE_IN_RECT", true);
                findViewById(R.id.capture_takepic).setVisibility(View.VISIBLE);
            }

        } else if (i == R.id.capture_close) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first; then the result is set to 0 and finish is called.
        super.onBackPressed();
        this.setResult(0);
        finish();
    }


    /**
     * Crops takeBitmap, a base-class field, to the scan frame stored in the info as left, top,
     * right and bottom, and returns null when no picture was taken. A zero or negative span falls
     * back to 1 pixel, so a frame of 100, 50, 100, 300 yields a 1×250 crop at (100, 50).
     */
    private Bitmap getCropBitmap(InfoCollection bean) {
        int[] intArray = bean.getFramingRectIntArr();

        android.graphics.Rect rect = new android.graphics.Rect(intArray[0], intArray[1], intArray[2], intArray[3]);

        Bitmap bitmap = null;

        if (rect != null && takeBitmap != null) {
            int width = 1;
            int height = 1;
            if (rect.right - rect.left > 0) {
                width = rect.right - rect.left;
            }
            if (rect.bottom - rect.top > 0) {
                height = rect.bottom - rect.top;
            }
            bitmap = Bitmap.createBitmap(takeBitmap, rect.left, rect.top, width, height);
        }
        return bitmap;
    }
}
