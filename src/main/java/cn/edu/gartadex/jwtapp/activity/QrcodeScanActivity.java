/*
 * Camera screen that decodes a QR code through a ZXing CaptureManager bound to a
 * DecoratedBarcodeView. onCreate inflates and binds the views, sets the back listener, then builds
 * the manager from the launching intent and saved state and starts decoding. Each lifecycle
 * callback, the permission result and both state-saving overloads are forwarded to the manager.
 * The on-screen text switches to English when the saved nationality is not "china".
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 摄像头扫描二维码页面
 */

public class QrcodeScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initCaptureManager during onCreate. The lifecycle callbacks below use it without
     * a null check, so that creation must stay in onCreate.
     */
    private CaptureManager captureManager;

    private RelativeLayout rlBack;
    private DecoratedBarcodeView dbvScanRect;   // 扫描区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initCaptureManager(savedInstanceState);
    }

    private void initView() {
        setContentView(R.layout.activity_qrcode_scan);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        dbvScanRect = (DecoratedBarcodeView) findViewById(R.id.dbv_scan_rect);

        //判断是否是海外版本，是的话就需要更换对应的语言内容
        if (!"china".equals(SharedPreferencesUtil.getString(QrcodeScanActivity.this, "nationality", ""))) {
            TextView tv_scan = (TextView) findViewById(R.id.tv_scan);
            TextView tv_tips = (TextView) findViewById(R.id.tv_tips);

            tv_scan.setText("Scan");
            tv_tips.setText("The QR code can be scanned automatically by putting it into the frame.");
        }

    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    /**
     * Needs dbvScanRect from initView, so it must run after it. initializeFromIntent reads scan
     * options from the intent and restores state from the bundle. decode then starts waiting for a
     * result.
     */
    private void initCaptureManager(Bundle savedInstanceState) {
        captureManager = new CaptureManager(this, dbvScanRect);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);     // 根据 Intent 初始化扫描参数
        captureManager.decode();                                                  // 解析编码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 获取摄像头权限的回调
     *
     * @param requestCode  请求码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission result goes to CaptureManager, which requested the permission and
        // decides whether to open the camera.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the manager releases the camera while the screen is hidden; onResume restarts
        // the preview.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads forward the bundle so the manager's state can come back through
        // initializeFromIntent after the activity is recreated.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }

}
