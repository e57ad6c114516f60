/*
 * Checks the user's identity before one of several follow-up actions. It prefills a name and ID
 * number from the current user, validates them, obtains storage and camera permissions, and starts
 * a liveness capture activity. When the capture succeeds, the returned JPEG is recompressed and
 * sent with the name, ID number and widget versions to one of four server calls. The call is
 * picked by the FROM_WHICH extra in the intent. Success returns a result to the caller, opens a
 * follow-up screen, or shows a message and closes. Capture failures are turned into messages, and
 * all toasts go through one helper that replaces any toast still showing.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.OAuthData;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class QAActivity extends BaseActivity {

    /**
     * This extra key holds one of the FROM_ constants below and picks which server call postAuth
     * makes. Any other value makes no call.
     */
    public static final String FROM_WHICH="whichActivity";
    public static final int FROM_QR=0;
    public static final int FROM_CHANGE_PSW=1;
    public static final int FROM_CHANGE_TEL=2;
    public static final int FROM_MAIN_TO_AUTH_THIRD=3;
    /**
     * This extra key holds the code id, which is sent only on the FROM_MAIN_TO_AUTH_THIRD path.
     */
    public static final String CODE_ID="codeid";

    private Pattern idPattern;
    /**
     * The launching intent's extras, kept so postAuth can read the route and so two of the success
     * paths can pass them on.
     */
    private Bundle bundle;

    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.user_id)
    EditText userId;

    private Bitmap mBitmap;
    private Toast mToast;
    /**
     * JPEG bytes sent to the server. They are set after a successful capture and cleared after a
     * failed one.
     */
    private byte[] pic_result;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        setContentView(R.layout.activity_qa);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.qa_verify);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        // Accepts exactly 17 digits followed by a digit or an X in either case. For example, an
        // 18-digit value matches, while a 17-digit value or one ending in another letter does not.
        idPattern = Pattern.compile("(^\\d{17}([0-9]|X|x)$)");
        bundle = getIntent().getExtras();

        // Both fields start from the stored user but stay editable, so the values sent are
        // whatever is in the fields.
        userName.setText(MyApplication.getInstance().getUser_2().getName());
        userId.setText(MyApplication.getInstance().getUser_2().getIdNum());
    }

    @OnClick(R.id.qa_commit)
    public void click(){
        // The fields are checked here so capture starts only on valid input. onActivityResult
        // checks them again before sending.
        if (!StringUtils.isNotNull(userName.getText().toString())
                || !isIdMatch()){
            showToast("请先填写正确信息");
            return;
        }
        checkPermission();
    }

    @OnFocusChange(R.id.user_id)
    public void match(boolean focus){
        // Validation runs only when the ID field loses focus. An empty field keeps whatever error
        // it already shows.
        if (focus) return;
        if (StringUtils.isNotNull(userId.getText().toString())){
            if (isIdMatch()){
                userId.setError(null);
            }else{
                userId.setError("请输入正确的身份证号");
            }
        }
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null while every permission is already held, so null means there is nothing to
            // request.
            List<String> permissionStrings = null;

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionStrings = new ArrayList<>();
                permissionStrings.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (permissionStrings == null) {
                    permissionStrings = new ArrayList<>();
                }
                permissionStrings.add(Manifest.permission.CAMERA);
            }

            // Request code 0 is the code onRequestPermissionsResult matches on to start capture.
            if (permissionStrings == null) {
                recordVideo();
            } else {
                String[] permissions = new String[permissionStrings.size()];
                permissionStrings.toArray(permissions);
                requestPermissions(permissions, 0);
            }
        } else {
            // Below API 23, permissions are granted at install, so capture starts at once.
            recordVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 0:
                // An empty grantResults, which happens when the request is interrupted, counts as
                // a failure, as does any single denial.
                if (grantResults.length > 0 && allGranted(grantResults)) {
                    recordVideo();
                } else {
                    showToast("权限获取失败，请重新设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void postAuth(){
        // getInt returns 0 for a missing key, and 0 equals FROM_QR. An intent without this extra
        // therefore takes the QR path.
        int whichActivity = bundle.getInt(FROM_WHICH);
        OAuthData authData = new OAuthData();
        authData.setName(userName.getText().toString().trim());

        //设置控件版本号
        authData.setCardVersion(MyApplication.getWidgetVersion().getCardVersion());
        authData.setPicVersion(MyApplication.getWidgetVersion().getPicVersion());

        authData.setIdCard(userId.getText().toString().trim());
        authData.setPic(pic_result);
        // Only the message is set here. The dialog itself is passed to each BaseObserver below.
        progressDialog.setMessage("正在验证...");
        switch (whichActivity){
            case FROM_QR:
                forQr(ParameterUtil.getParameterWithData(authData));
                break;
            case FROM_CHANGE_PSW:
                forPsw(ParameterUtil.getParameterWithData(authData));
                break;
            case FROM_CHANGE_TEL:
                forTel(ParameterUtil.getParameterWithData(authData));
                break;
            case FROM_MAIN_TO_AUTH_THIRD:
                // The code id is set on authData before the parameter is built, so only this path
                // sends it.
                authData.setCodeId(bundle.getString(CODE_ID));
                forThirdAuth(ParameterUtil.getParameterWithData(authData));
                break;
            default:
                break;
        }
    }

    /**
     * Only this path adds the user's token and retries once on error. On success it returns the
     * original extras to the caller with RESULT_OK.
     */
    private void forQr(Parameter parameter){
        parameter.setToken(MyApplication.getInstance().getUser_2().getToken());
        RetrofitManager.getInstance(20).postAuth(parameter).retry(1L).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Void>(this,progressDialog) {
            @Override
            public void onHandleSuccess(Void aVoid) {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * On success, the extras are forwarded to ChangePswActivity and this screen closes.
     */
    private void forPsw(Parameter parameter){
        RetrofitManager.getInstance(20).auth(parameter).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Void>(this, progressDialog){

            @Override
            public void onHandleSuccess(Void aVoid) {
                Intent intent = new Intent(QAActivity.this,ChangePswActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * On success, ForgetPswActivity opens with changetel set to true. The original extras are not
     * forwarded.
     */
    private void forTel(Parameter parameter){
        RetrofitManager.getInstance(20).postAuthTel(parameter).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Void>(this,progressDialog) {
            @Override
            public void onHandleSuccess(Void aVoid) {
                Intent intent = new Intent(QAActivity.this,ForgetPswActivity.class);
                intent.putExtra("changetel",true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * onHandleError is overridden so a failure shows a retry message and the screen stays open. It
     * closes only after success.
     */
    private void forThirdAuth(Parameter parameter){
        RetrofitManager.getInstance(30).oAuthForDevice(parameter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseObserver<Void>(this,progressDialog) {
                    @Override
                    public void onHandleSuccess(Void aVoid) {
                        showToast("信息推送成功");
                        finish();
                    }

                    @Override
                    public void onHandleError() {
                        showToast("认证失败，请重新尝试");
                    }
                });
    }

    private void recordVideo() {
        // Request code 1 is the code onActivityResult checks to pick up the capture result.
        startActivityForResult(new Intent(this, SilentLivenessActivity.class), 1);//活体检测
    }

    private boolean isIdMatch(){
        // matches() needs the whole text to match, so leading or trailing spaces fail the check.
        // The ID is trimmed only when it is sent.
        return idPattern.matcher(userId.getText()).matches();
    }

    private boolean allGranted(int[] grantResults){
        for (int result : grantResults){
            if (result != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The image is read from the capture library's static holder, not from data. It is
                // then decoded and re-encoded as JPEG at quality 80, and those bytes are what gets
                // sent.
                byte[] jpeg = SilentLivenessImageHolder.getImageData();
                mBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                pic_result = baos.toByteArray();
                // If the fields are no longer valid, nothing is sent. The next submit starts a
                // fresh permission check and capture.
                if (!StringUtils.isNotNull(userName.getText().toString())
                        || !isIdMatch()){
                    showToast("请填写正确信息");
                }else{
                    postAuth();
                }

                // The bitmap is recycled only after its bytes have been copied into pic_result and
                // handed to postAuth.
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            } else {
                // On any result other than RESULT_OK, the previous image is dropped and the code
                // is turned into a message.
                pic_result = null;
                showErrorMessage(resultCode);
            }
        }
    }

    /**
     * 显示错误信息
     *
     * @param errorCode 活体检测返回的结果码
     */
    private void showErrorMessage(int errorCode) {
        // -1 marks codes that have no message. For example, code 0 shows the canceled text, while
        // 1, 13, 16 or anything above 18 shows nothing.
        int messageResID = -1;
        switch (errorCode) {
            case 0:
                messageResID = R.string.txt_error_canceled;
                break;
            case 2:
            case 3:
                messageResID = R.string.txt_error_permission;
                break;
            case 4:
                messageResID = R.string.txt_error_license_not_found;
                break;
            case 5:
                messageResID = R.string.txt_error_state;
                break;
            case 6:
                messageResID = R.string.txt_error_license_expire;
                break;
            case 7:
                messageResID = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                messageResID = R.string.txt_error_license;
                break;
            case 9:
                messageResID = R.string.txt_error_timeout;
                break;
            case 10:
                messageResID = R.string.txt_error_model;
                break;
            case 11:
                messageResID = R.string.txt_error_model_not_found;
                break;
            case 12:
                messageResID = R.string.error_api_key_secret;
                break;
            case 14:
                messageResID = R.string.error_server;
                break;
            case 15:
                messageResID = R.string.txt_detect_fail;
                break;
            default:
                break;
        }
        if (messageResID > -1) {
            showToast(this.getString(messageResID));
        }
    }

    private void showToast(String str) {
        // Cancelling the previous toast makes the new message replace it at once instead of
        // waiting in line behind it.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        mToast.show();
    }

}
