/*
 * Lets the user take a face liveness check, then crops the captured face, compresses it and passes
 * it on to registration. Tapping the start button launches the liveness screen, and
 * onActivityResult acts on its result code alone. A result of -1 (Activity.RESULT_OK) leads to
 * strongAuthentication, which reads the image bytes and face rectangle from the static
 * SilentLivenessImageHolder. The identity extras this screen received go to MRegisterActivity
 * together with the JPEG bytes. Result code 2 asks for camera and storage permission, and a grant
 * relaunches the liveness screen.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.account.AccontBaseActvity;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import java.io.ByteArrayOutputStream;

public class MFaceHintActivity extends AccontBaseActvity implements View.OnClickListener {

	private static final String TAG = "MFaceHintActivity";
	private RelativeLayout rlBack;
	private Button btnStartCheck;
	private TextView tv_title, tv_tips, tv_tips_name;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_face_hint);

		rlBack = findViewById(R.id.rl_back);
		btnStartCheck = findViewById(R.id.btn_start_check);
		tv_title = findViewById(R.id.tv_title);
		tv_tips = findViewById(R.id.tv_tips);
		tv_tips_name = findViewById(R.id.tv_tips_name);
		img = findViewById(R.id.img);
		tv_title.setText("Face recognition");
		tv_tips.setText("Please look straight at the phone end \n make sure the light is good");
		tv_tips_name.setText("make sure it's the account");
		btnStartCheck.setText("Start testing");
	}

	private void initListener() {
		rlBack.setOnClickListener(this);
		btnStartCheck.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_start_check:
			Intent intent = new Intent(MFaceHintActivity.this, SilentLivenessActivity.class);
			// Request code 100 is not checked when the result comes back, so any request code gets
			// the same handling.
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_back:
			finish();
			break;
		}
	}
	
	// Result codes returned by the liveness detection screen
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is switched on. Codes with no case do nothing, for example 0
        // (RESULT_CANCELED) when the user leaves the liveness screen.
        switch (resultCode) {
            case -1:
                strongAuthentication();
                break;
            case 2:
                // From Android M on, camera and storage are runtime permissions and can be
                // requested here. On older versions they are granted at install time, so only a
                // message is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.txt_no_permission), Toast.LENGTH_LONG);
                }
                break;
            case 12:
                ToastUtil.showToast(getResources().getString(R.string.error_api_key_secret), Toast.LENGTH_LONG);
                break;
            case 3:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_permission), Toast.LENGTH_LONG);
                break;
            case 6:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license_expire), Toast.LENGTH_LONG);
                break;
            case 4:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license_not_found), Toast.LENGTH_LONG);
                break;
            case 10:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_model), Toast.LENGTH_LONG);
                break;
            case 11:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_model_not_found), Toast.LENGTH_LONG);
                break;
            case 7:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license_package_name), Toast.LENGTH_LONG);
                break;
            case 14:
                ToastUtil.showToast(getResources().getString(R.string.error_server), Toast.LENGTH_LONG);
                break;
            case 9:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_timeout), Toast.LENGTH_LONG);
                break;
            case 15:
                ToastUtil.showToast(getResources().getString(R.string.txt_detect_fail), Toast.LENGTH_LONG);
                break;
            case 8:
            case 17:
            case 18:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license), Toast.LENGTH_LONG);
                break;
            case 5:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_state), Toast.LENGTH_LONG);
                break;
            case 20:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_network_timeout), Toast.LENGTH_LONG);
                break;
            case 21:
                ToastUtil.showToast(getResources().getString(R.string.invalid_arguments), Toast.LENGTH_LONG);
                break;
        }
    }

    private void strongAuthentication() {

        byte[] bytes = SilentLivenessImageHolder.getImageData();
        Bitmap bitmap = null;
        Rect rect;
        if (bytes != null && bytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The face rectangle comes from the same holder as the image, in the decoded bitmap's
            // pixel coordinates.
            rect = SilentLivenessImageHolder.getFaceRect();
            // x and y are the crop's top-left corner, while w and h are its right and bottom edges
            // rather than sizes.
            int x, y, w, h;
            // The left and top edges are clamped at 0. Example: rect.left 10 gives 10 - 30 = -20,
            // so x becomes 0.
            if (rect.left - 30 < 0) {
                x = 0;
            } else {
                x = rect.left - 30;
            }
            if (rect.top - 70 < 0) {
                y = 0;
            } else {
                y = rect.top - 70;
            }
            // The right and bottom edges are clamped to the bitmap's size. Example: width 320 and
            // rect.right 300 give 330 > 320, so w becomes 320 and the crop width is 320 - x.
            if (rect.right + 30 > bitmap.getWidth()) {
                w = bitmap.getWidth();
            } else {
                w = rect.right + 30;
            }
            if (rect.bottom + 10 > bitmap.getHeight()) {
                h = bitmap.getHeight();
            } else {
                h = rect.bottom + 10;
            }
            // Adds a margin of 30 px left and right, 70 px above and 10 px below the face.
            // Example: rect (100,200,300,400) gives origin (70,130) and size 260x280. The margins
            // are applied before clamping.
            bitmap = Bitmap.createBitmap(bitmap, x, y, w - x, h - y);
        }
        // bitmap stays null when the holder had no image bytes, so the user sees the
        // detection-failed message and nothing is forwarded.
        if (bitmap == null) {
            ToastUtil.showToast(getResources().getString(R.string.txt_detect_fail), Toast.LENGTH_LONG);
            return;
        }
        //把Bitmap转换成byte[]传的过去
        byte[] bitmapByte = bitmap2Bytes(bitmap);

        // This screen is not finished, so it stays on the back stack under registration.
        Intent intent = new Intent(this, MRegisterActivity.class);
        intent.putExtra("provePhotoIcon", bitmapByte);
        // These extras are copied from the intent that started this screen; any that are missing
        // arrive as null.
        intent.putExtra("sueName", getIntent().getStringExtra("sueName"));
        intent.putExtra("givenName", getIntent().getStringExtra("givenName"));
        intent.putExtra("gender", getIntent().getStringExtra("gender"));
        intent.putExtra("country", getIntent().getStringExtra("country"));
        intent.putExtra("passportNo", getIntent().getStringExtra("passportNo"));
        startActivity(intent);
    }

    /**
     * Compresses to JPEG until the result is at most 30 KB, checked in whole kilobytes. Because of
     * the integer division, up to 31,743 bytes still passes.
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The first pass re-encodes at 100 and then lowers by 5 each time, so the qualities tried
        // are 100, 100, 95, ... down to 5. If even quality 5 is over the limit, that output is
        // returned.
        while ((baos.toByteArray().length / 1024) > 30) {
            if (quality <= 0) {
                break;
            }
            // reset empties the stream so each pass measures only the newest encoding.
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }
        byte[] imgLength = baos.toByteArray();
        return imgLength;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the requestPermissions call in onActivityResult.
        if (requestCode == 0) {
            // Only the first result, camera, is checked; the storage result is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, SilentLivenessActivity.class);
                // The relaunch uses request code 0, but its result goes through the same
                // resultCode switch.
                startActivityForResult(intent, 0);
            } else {
                ToastUtil.showToast("相机权限关闭，该功能无法使用!!", Toast.LENGTH_LONG);
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared DataHolder whenever this screen is destroyed, whether by the back
		// control or by the system.
		DataHolder.getInstance().clData();
	}
	
}
