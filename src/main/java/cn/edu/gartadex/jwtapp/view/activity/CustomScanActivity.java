/*
 * A scan screen that places a barcode view under the common header and hands all scanning work to
 * a ZXing CaptureManager. onCreate sets the manager up from the launching intent and starts one
 * decode. Each lifecycle and permission callback is then forwarded to the manager, so the camera
 * follows the activity's state.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫一扫：作为 IntentIntegrator 的 capture activity，扫描结果由 CaptureManager 返回给调用方
 */
public class CustomScanActivity extends BaseActivity {
    @BindView(R.id.dbv_custom)
    DecoratedBarcodeView mDBV;

    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 布局须在 super.onCreate 之前设置，BaseActivity 在其中绑定控件
        setContentView(R.layout.activity_custom_scan);
        super.onCreate(savedInstanceState);
        headbarTitle.setText("扫一扫");
        headbarLeftBtn.setVisibility(View.VISIBLE);

        // The manager needs mDBV, which is bound only during super.onCreate, so the manager is
        // created afterwards.
        captureManager = new CaptureManager(this, mDBV);
        // Reads the scan options from the intent and, on recreation, from the saved state.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the manager keep its state across recreation; initializeFromIntent reads it back.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
