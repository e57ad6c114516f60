/*
 * Shows a barcode scanning screen. After the layout is set and the head bar is configured, a
 * CaptureManager is built around the bound DecoratedBarcodeView. It is configured from the
 * launching intent and any saved state, then told to start decoding. Each pause, resume, destroy,
 * state save and permission result is forwarded to that manager, so the scanner follows the
 * activity's lifecycle.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class OrderScanActivity extends BaseActivity {
    @BindView(R.id.dbv_custom)
    DecoratedBarcodeView mDBV;

    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is set before super.onCreate runs. headbarTitle, headbarLeftBtn and mDBV are
        // only used after it returns.
        setContentView(R.layout.activity_order_scan);
        super.onCreate(savedInstanceState);
        headbarTitle.setText("扫一扫");
        headbarLeftBtn.setVisibility(View.VISIBLE);

        captureManager = new CaptureManager(this,mDBV);
        // The manager takes its options from the intent and any saved state before decode() starts
        // scanning.
        captureManager.initializeFromIntent(this.getIntent(),savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads give the manager only outState. outPersistentState goes to the superclass
        // alone.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is handed to the capture manager. The superclass method is not
        // called here.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
