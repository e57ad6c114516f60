/*
 * Runs a face-liveness capture for a logged-in user and sends the photo to a server, together with
 * identity details taken from the launching intent, then hands the outcome back to the caller
 * through setResult. onCreate builds an OAuthData from the intent extras and opens LoginActivity
 * when no one is logged in. onResume then starts the capture once through checkPermission, which
 * either asks for storage and camera permissions or launches SilentLivenessActivity directly.
 * onActivityResult re-encodes the captured image and, depending on whether a codeid extra was
 * supplied, calls either generateAlipayCode or oAuth before finishing. pic_result and
 * mCaptureRequested are the shared state that keep the capture from starting more than once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.OAuthData;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;

import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OauthActivity extends AppCompatActivity {


    /**
     * Request code passed to startActivityForResult in recordVideo and matched in
     * onActivityResult; results under any other code are ignored there.
     */
    private static final int CTID_DETECT = 0x1;

    /**
     * Decoded capture, held only long enough to re-encode it as JPEG and then recycled.
     */
    private Bitmap mBitmap;

    private String app_key;

    private String username;

    private String idnumber;

    private String cellphone;

    private String codeid;

    /**
     * Request body for both server calls in this activity; filled in initDate and given the photo
     * bytes in onActivityResult.
     */
    private OAuthData oAuthData;

    /**
     * Re-encoded JPEG bytes; null until a capture succeeds, and set back to null when a capture
     * fails.
     */
    private byte[] pic_result;

    private boolean mCaptureRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);
        initDate();
        // This activity does not finish here and stays on the stack, so onResume runs again once
        // LoginActivity is left and starts the capture if the login succeeded.
        if (!LoginManager.getInstance().isLogined()){
            Intent intent = new Intent(OauthActivity.this,LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pic_result is null until a photo has been taken. Without this check, returning from
        // SilentLivenessActivity would run onResume again and relaunch the capture.
        // mCaptureRequested keeps the permission dialog closing from starting it a second time.
        if (LoginManager.getInstance().isLogined() && pic_result == null && !mCaptureRequested){
            mCaptureRequested = true;
            checkPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Coming back from elsewhere (e.g. the permission settings) may start the capture again.
        mCaptureRequested = false;
    }

    /**
     * Copies the caller's extras into fields and into oAuthData, along with the card and picture
     * versions from MyApplication; an absent extra leaves its field null.
     */
    private void initDate() {
        Intent intent = getIntent();
        app_key = intent.getStringExtra("app_key");
        username = intent.getStringExtra("username");
        idnumber = intent.getStringExtra("idnumber");
        cellphone = intent.getStringExtra("cellphone");
        codeid = intent.getStringExtra("codeid");
        oAuthData = new OAuthData();
        oAuthData.setIdCard(idnumber);
        oAuthData.setName(username);
        // codeid also decides the server call in onActivityResult: null or empty leads to
        // generateAlipayCode, anything else to oAuth.
        oAuthData.setCodeId(codeid);
        oAuthData.setCardVersion(MyApplication.getWidgetVersion().getCardVersion());
        System.out.println("cardVersion"+MyApplication.getWidgetVersion().getCardVersion());
        oAuthData.setPicVersion(MyApplication.getWidgetVersion().getPicVersion());
        System.out.println("PicVersion" +MyApplication.getWidgetVersion().getPicVersion());
    }

    /**
     * Opens the liveness screen; its outcome arrives in onActivityResult under CTID_DETECT.
     */
    private void recordVideo() {
        Intent intent = new Intent(this,SilentLivenessActivity.class);
        startActivityForResult(intent,CTID_DETECT);
    }

    private Toast mToast;
    /**
     * Cancels the previous toast first, so a new message replaces it at once instead of queueing
     * behind it.
     */
    private void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CTID_DETECT) {
            if (resultCode == RESULT_OK) {

                showToast("认证成功");

                // The capture activity leaves its image in SilentLivenessImageHolder rather than
                // in the result intent, so the image is read from there.
                byte[] jpeg = SilentLivenessImageHolder.getImageData();
                mBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 80 on the 0 to 100 scale before the bytes are stored.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                pic_result = baos.toByteArray();

                Parameter parameter = ParameterUtil.getParameterWithData(oAuthData);

                if (pic_result != null) {
                    oAuthData.setPic(pic_result);
                    // TextUtils.isEmpty treats both null and the empty string as empty, so a
                    // missing codeid extra also takes this branch.
                    if (TextUtils.isEmpty(codeid)) {
                        // The string the server returns goes back to the caller as the codeid
                        // extra.
                        RetrofitManager.getInstance(20).generateAlipayCode(parameter)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<String>(OauthActivity.this, null) {
                                    @Override
                                    public void onHandleSuccess(String s) {
                                        Intent intent = new Intent();
                                        intent.putExtra("codeid", s);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                    } else {
                        // Both outcomes of this call return RESULT_OK, so the caller tells success
                        // from failure only by result_code, which is 0 or -1.
                        RetrofitManager.getInstance(20).oAuth(parameter)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<Void>(OauthActivity.this, null) {
                                    @Override
                                    public void onHandleSuccess(Void aVoid) {
                                        Intent intent = new Intent();
                                        intent.putExtra("result_code", 0);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onHandleError() {
                                        Intent intent = new Intent();
                                        intent.putExtra("result_code", -1);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                    }
                }

                // The pixels were already copied into pic_result as JPEG bytes, so the bitmap's
                // memory can be freed.
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            } else {
                // Any failure, cancellation included, shows a message and finishes without calling
                // setResult, so the caller receives RESULT_CANCELED.
                pic_result = null;
                showErrorMessage(resultCode);
                showToast("视频采集失败，请重新采集");
                finish();
            }
        }
    }
    /**
     * Maps the capture activity's result code to a string resource, where 0 matches
     * Activity.RESULT_CANCELED. Codes with no case, such as 1, 13 or 16, leave messageId at -1,
     * and nothing is shown.
     */
    private void showErrorMessage(int resultCode) {
        int messageId = -1;
        switch (resultCode) {
            case 0:
                messageId = R.string.txt_error_canceled;
                break;
            case 2:
            case 3:
                messageId = R.string.txt_error_permission;
                break;
            case 4:
                messageId = R.string.txt_error_license_not_found;
                break;
            case 5:
                messageId = R.string.txt_error_state;
                break;
            case 6:
                messageId = R.string.txt_error_license_expire;
                break;
            case 7:
                messageId = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                messageId = R.string.txt_error_license;
                break;
            case 9:
                messageId = R.string.txt_error_timeout;
                break;
            case 10:
                messageId = R.string.txt_error_model;
                break;
            case 11:
                messageId = R.string.txt_error_model_not_found;
                break;
            case 12:
                messageId = R.string.error_api_key_secret;
                break;
            case 14:
                messageId = R.string.error_server;
                break;
            case 15:
                messageId = R.string.txt_detect_fail;
                break;
        }
        if (messageId > -1) {
            showToast(getString(messageId));
        }
    }
    /**
     * On API 23 and above, collects whichever of storage and camera are not yet granted. If none
     * are missing, the capture starts at once; otherwise they are requested and
     * onRequestPermissionsResult continues. Earlier versions grant permissions at install time, so
     * the capture starts directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null while nothing is missing, which is what the test below uses to mean all
            // permissions are granted.
            List<String> permissions = null;
            if (checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(permission.CAMERA);
            }

            if (permissions == null) {
                recordVideo();
            } else {
                String[] tmp = new String[permissions.size()];
                permissions.toArray(tmp);
                // Request code 0 is the value onRequestPermissionsResult checks for.
                requestPermissions(tmp, 0);
            }
        } else {
            recordVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every requested permission must be granted before the capture starts.
        if (requestCode == 0) {
            // grantResults is empty when the permission request was interrupted
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                recordVideo();
            } else {
                showToast("权限获取失败，请重新设置");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
