/*
 * Shows the current user's static code as a QR image, with their given name and mailbox. All setup
 * runs in onResume, not onCreate. The layout is therefore set again and the QR image rebuilt each
 * time the screen comes to the front, reflecting the Users singleton at that moment.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class MQrcodeDisplayActivity extends BaseActivity  implements View.OnClickListener {

    /*返回按钮*/
    private RelativeLayout rl_back;
    /*二维码*/
    private ImageView ivQrCode;
    /*标题*/
    private TextView tv_cert_title,tv_user_name,tv_user_telephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here; initView sets it in onResume.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initListener();
        initQRCode();
    }

    private void initView(){
        // setContentView replaces the whole view tree, so the view fields and the listener are
        // bound again on each resume.
        setContentView(R.layout.activity_m_qrcode);
        rl_back = findViewById(R.id.rl_back);
        ivQrCode = findViewById(R.id.iv_qrcode);
        tv_cert_title = findViewById(R.id.tv_cert_title);

        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_telephone = findViewById(R.id.tv_user_telephone);

        tv_cert_title.setText("My two-dimensional code");
        tv_user_name.setText(Users.getInstance().getGivenName());
        tv_user_telephone.setText(Users.getInstance().getMailBox());
    }

    private void initListener(){
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 生成二维码
     */
    private void initQRCode() {
        String barcode = Users.getInstance().getStaticCode();
        try {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The bitmap size is the width and height from the ImageView's layout params.
            Bitmap bitmap = barcodeEncoder.encodeBitmap(barcode, BarcodeFormat.QR_CODE, ivQrCode.getLayoutParams().width, ivQrCode.getLayoutParams().height);
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            ToastUtil.showToast("二维码生成失败",Toast.LENGTH_LONG);
        }
    }
}
