/*
 * Shows the current user's static code as a QR image, only once the user has reached real-name
 * level 1. The layout is built in onResume rather than onCreate, so the check and the rendering
 * repeat each time the screen comes back to the front. A level below 1 sends the user to
 * goRealNameLevel1 and builds no layout.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * 用户展示二维码页面
 */
public class QrcodeDisplayActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载前先判断，是否满足展示条件（已通过L1实名认证）
        if (User.getInstance().getRealNameLevel() < 1){
            goRealNameLevel1(this);
        }else {
            initView();
            initListener();
            initQRCode();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_qrcode_display);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ivQrCode = (ImageView) findViewById(R.id.iv_qrcode);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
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
     * 展示二维码
     */
    private void initQRCode() {
        String staticCode = User.getInstance().getStaticCode();

        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            // The width and height come from the ImageView's layout params in pixels, so the
            // layout must give iv_qrcode explicit sizes. Any exception from encoding, including a
            // bad size or a null code, is caught and shown as a long toast.
            Bitmap bitmap = encoder.encodeBitmap(staticCode, BarcodeFormat.QR_CODE, ivQrCode.getLayoutParams().width, ivQrCode.getLayoutParams().height); // 参数：被编码的字符串、编码后的格式、宽、高
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            ToastUtil.showToast("二维码生成失败", Toast.LENGTH_LONG);
        }
    }
}
