/*
 * Shows a QR code made from the "message" extra, with a line of text naming the department from
 * the "dept" extra. The code is drawn to the image view's layout width and height. Any failure
 * while drawing shows a toast instead. The close area finishes the screen.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * 部门二维码展示Activity
 *
 */
public class DeptA3QrCodeDisplayActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlClose;
    private ImageView ivQrCode;
    private TextView tvDept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initQRCode();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The layout is set before the views are looked up, because initQRCode later reads
        // ivQrCode's layout params.
        setContentView(R.layout.activity_dept_a3_qr_code_display);
        rlClose = findViewById(R.id.rl_close);
        ivQrCode = findViewById(R.id.iv_qrcode);
        tvDept = findViewById(R.id.tv_dept);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        rlClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                finish();
                break;
        }
    }

    /**
     * 初始化二维码图片
     */
    private void initQRCode() {
//        二维码关联信息
        String dept = getIntent().getStringExtra("dept");
        String message = getIntent().getStringExtra("message");
        // The "dept" extra is put straight into the text, so a missing extra appears as the word
        // "null" in front of the sentence.
        String info = dept+" 可通过二维码识别您的信息，请放心使用";
        tvDept.setText(info);
        try {
//            创建BarcodeEncoder用作生成二维码
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
//            生成二维码图片
            Bitmap bitmap = barcodeEncoder.encodeBitmap(message, BarcodeFormat.QR_CODE, ivQrCode.getLayoutParams().width, ivQrCode.getLayoutParams().height);
//            显示二维码图片
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any exception from encoding ends here; the image view stays empty and only the toast
            // tells the user.
            ToastUtil.showToast("二维码生成失败", Toast.LENGTH_LONG);
        }
    }
}
