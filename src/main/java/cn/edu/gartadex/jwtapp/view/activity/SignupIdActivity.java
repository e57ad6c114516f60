/*
 * Runs the second registration step: the user enters a name and ID number, picks an ID start date
 * and a validity period from which the end date is derived, then passes a face liveness check
 * whose image is sent along with the phone number and password from the launching intent. The
 * submit button checks the form, asks for storage and camera permissions where the platform needs
 * them, and starts SilentLivenessActivity for a result. onActivityResult re-encodes the returned
 * image, checks the form again and calls tryRegister, whose success dialog sends the user on to
 * login or the main screen and returns RESULT_OK to the caller.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.RegistForm;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignupIdActivity extends BaseActivity {

    @BindView(R.id.valid_time) TextView validTime;
    @BindView(R.id.id_start_date) TextView idStartDate;
    @BindView(R.id.id_end_date) TextView idEndDate;
    @BindView(R.id.signup_id) EditText signupId;
    @BindView(R.id.signup_name) EditText signupName;
    @BindView(R.id.signup_btn) Button signupBtn;

    /**
     * Period labels from R.array.valid_time; flag holds the chosen index, which setEndTime maps 0,
     * 1 and 2 to 5, 10 and 20 years and 3 to a fixed all-zero end text.
     */
    private String[] validTimes;
    /**
     * Starts at today and is moved to the chosen start date by chooseDate; setEndTime reads year,
     * month and day from it.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private int flag;

    private Bitmap mBitmap;
    /**
     * JPEG bytes of the liveness image sent as the registration photo; set back to null when the
     * check fails.
     */
    private byte[] pic_result;
    private String tel;
    private String startDate, endDate;
    private String name;
    private String id;
    private String psw;
    private RegistForm signUpInfo;
    private Toast mToast;
    private AlertDialog.Builder builder;

    private Pattern idPattern;

    /**
     * Request code for the liveness screen, matched in onActivityResult.
     */
    private static final int CTID_DETECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signup_id);
        super.onCreate(savedInstanceState);

        headbarTitle.setText(R.string.register_second);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        // Built once and shown only after a successful registration. Every way out, cancel,
        // confirm or back, sets RESULT_OK and finishes: cancel and back go to MainActivity,
        // confirm to LoginActivity.
        builder = new AlertDialog.Builder(this)
                .setMessage("注册成功，请问您要现在登录吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SignupIdActivity.this, MainActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SignupIdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acting only on ACTION_UP keeps one back press from navigating twice;
                        // returning true for every key consumes them all, so back never just
                        // closes the dialog.
                        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            Intent intent = new Intent(SignupIdActivity.this, MainActivity.class);
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finish();
                        }
                        return true;
                    }
                });

        // Phone number and password come from the launching intent's extras and are only passed on
        // to the registration form.
        Bundle extra = getIntent().getExtras();
        tel = extra.getString("user tel");
        psw = extra.getString("user psw");
        signUpInfo = new RegistForm();

        // yyyyMMdd gives eight-digit dates such as 20150310, used both on screen and in the form.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        calendar = Calendar.getInstance();
        validTimes = getResources().getStringArray(R.array.valid_time);

        // Anchored pattern for an 18-character ID: 17 digits then a digit, X or x. Seventeen
        // digits followed by X match; seventeen digits alone or any added space fail.
        idPattern = Pattern.compile("(^\\d{17}([0-9]|X|x)$)");
    }

    private void showToast(String content) {
        // Cancelling the previous toast makes a new message replace the old one instead of
        // queueing behind it.
        if(mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void chooseTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择您的身份的有效期")
                .setSingleChoiceItems(validTimes, flag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag = which;
                        validTime.setText(validTimes[which]);
                        if(StringUtils.isNotNull(idStartDate.getText().toString())) {
                            setEndTime();
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CTID_DETECT:
                if(resultCode == RESULT_OK) {
                    // The holder hands over JPEG bytes, which are decoded and re-encoded at
                    // quality 80 before upload.
                    byte[] jpeg = SilentLivenessImageHolder.getImageData();
                    mBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    pic_result = baos.toByteArray();
                    // isDataFill re-reads name and id into the fields tryRegister sends, so the
                    // form is checked again before registering.
                    if(isDataFill()) {
                        tryRegister();
                    } else {
                        showToast("请完成所有正确信息");
                    }
                    // Once pic_result holds the bytes the bitmap is no longer needed, so it is
                    // recycled straight away.
                    if(mBitmap != null) {
                        mBitmap.recycle();
                    }
                } else {
                    // A failed or cancelled check drops any earlier image.
                    pic_result = null;
                    showErrorMessage(resultCode);
                }
                break;
        }
    }

    /**
     * Maps a liveness result code to a message string; codes without a case, such as 1, 13 or 16,
     * fall to -1 and show nothing.
     */
    private void showErrorMessage(int resultCode) {
        int messageId;
        switch (resultCode) {
            case 0:
                //用户取消
                messageId = R.string.txt_error_canceled;
                break;
            case 2:
            case 3:
                //没有权限
                messageId = R.string.txt_error_permission;
                break;
            case 4:
                //授权文件不存在
                messageId = R.string.txt_error_license_not_found;
                break;
            case 5:
                //状态错误
                messageId = R.string.txt_error_state;
                break;
            case 6:
                //授权过期
                messageId = R.string.txt_error_license_expire;
                break;
            case 7:
                //应用包名不匹配
                messageId = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                //授权文件无效
                messageId = R.string.txt_error_license;
                break;
            case 9:
                //超时
                messageId = R.string.txt_error_timeout;
                break;
            case 10:
                //模型与SDK不匹配
                messageId = R.string.txt_error_model;
                break;
            case 11:
                //模型文件不存在
                messageId = R.string.txt_error_model_not_found;
                break;
            case 12:
                messageId = R.string.error_api_key_secret;
                break;
            case 14:
                messageId = R.string.error_server;
                break;
            case 15:
                //检测失败
                messageId = R.string.txt_detect_fail;
                break;
            default:
                messageId = -1;
                break;
        }

        if (messageId > -1) {
            showToast(getString(messageId));
        }
    }

    @OnClick({R.id.valid_time, R.id.id_start_date, R.id.signup_btn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.valid_time:
                chooseTime();
                break;
            case R.id.id_start_date:
                chooseDate();
                break;
            case R.id.signup_btn:
                // The form is checked before permissions are asked, so an incomplete form never
                // reaches the liveness screen.
                if(isDataFill()) {
                    checkPermission();
                } else {
                    showToast("请先填写所有信息");
                }
                break;
        }
    }

    @OnFocusChange(R.id.signup_id)
    public void match(boolean flag) {
        // Validates only when the ID field loses focus and is not empty, and clears the error once
        // the input matches.
        if(!flag) {
            if (StringUtils.isNotNull(signupId.getText().toString())) {
                if (isIdMatch()) {
                    signupId.setError(null);
                } else {
                    signupId.setError("请输入正确的身份证号");
                }
            }
        }
    }

    /**
     * Derives the end date from the start date in calendar and the chosen period; flag defaults to
     * 0, so without a choice the end is five years on.
     */
    private void setEndTime() {
        int year = calendar.get(Calendar.YEAR);
        switch (flag) {
            case 0:
                setYear(year, 5);
                break;
            case 1:
                setYear(year, 10);
                break;
            case 2:
                setYear(year, 20);
                break;
            case 3:
                idEndDate.setText("00000000");
                endDate = idEndDate.getText().toString();
                break;
        }
    }

    private void setYear(int year, int step) {
        Calendar calendar_temp = Calendar.getInstance();
        // Same month and day, year moved by step: start 20150310 with flag 1 gives 20250310. A 29
        // February start moved to a non-leap year rolls to 1 March, since Calendar is lenient by
        // default.
        calendar_temp.set(year + step, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        idEndDate.setText(dateFormat.format(calendar_temp.getTime()));
        endDate = idEndDate.getText().toString();
    }

    private void chooseDate() {
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.style_date_picker_dialog,
                new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so they pass through
                // unchanged; each new start date re-derives the end date with the current flag.
                calendar.set(year, month, dayOfMonth);
                idStartDate.setText(dateFormat.format(calendar.getTime()));
                startDate = idStartDate.getText().toString();
                setEndTime();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        dialog.show();
    }

    private void checkPermission() {
        // Runtime permissions exist from API 23; below that they are granted at install and the
        // liveness screen opens directly.
        if(Build.VERSION.SDK_INT >= 23) {
            // Stays null when both permissions are already granted, which is the signal to skip
            // the request.
            List<String> mPermissionList = null;
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList = new ArrayList<>();
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if(mPermissionList == null) {
                    mPermissionList = new ArrayList<>();
                }
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            if(mPermissionList == null) {
                recordVideo();
            } else {
                String[] permissions = new String[mPermissionList.size()];
                mPermissionList.toArray(permissions);
                // Request code 0 is handled in onRequestPermissionsResult.
                requestPermissions(permissions, 0);
            }
        } else {
            recordVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty result array, as when the request is interrupted, counts as denied;
                // otherwise every permission must be granted.
                boolean granted = grantResults.length > 0;
                for(int result : grantResults) {
                    if(result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if(granted) {
                    recordVideo();
                } else {
                    showToast("权限获取失败，请重新设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void recordVideo() {
        Intent intent = new Intent(this, SilentLivenessActivity.class);
        startActivityForResult(intent, CTID_DETECT);
    }

    private boolean isIdMatch() {
        // matches needs the whole untrimmed text to fit, so surrounding spaces fail the check even
        // though id is stored trimmed.
        Matcher matcher = idPattern.matcher(signupId.getText());
        return matcher.matches();
    }

    /**
     * True only with a valid ID, a non-empty trimmed name and both dates set. It also stores the
     * trimmed name and, when the ID is valid, the trimmed id.
     */
    private boolean isDataFill() {
        name = signupName.getText().toString().trim();
        if(isIdMatch()) {
            id = signupId.getText().toString().trim();
            if (StringUtils.isNotNull(name) && startDate != null && endDate != null) {
                return true;
            }
        }
        return false;
    }

    private void tryRegister() {
        // The same progressDialog is handed to the observer below and cannot be cancelled while
        // the request runs.
        progressDialog.setMessage("正在注册");
        progressDialog.setCancelable(false);

        // The form is filled just before the request, from the values the last isDataFill stored.
        signUpInfo.setPassword(psw);
        signUpInfo.setTelephone(tel);
        signUpInfo.setIdCard(id);
        signUpInfo.setPic(pic_result);
        signUpInfo.setStartDate(startDate);
        signUpInfo.setEndDate(endDate);
        signUpInfo.setName(name);

        RetrofitManager retrofitManager = RetrofitManager.getInstance(30);
        // bindUntilEvent(DESTROY) drops the callbacks if the activity is destroyed before the
        // response arrives.
        retrofitManager.regist(ParameterUtil.getParameterWithData(signUpInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Void>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(Void aVoid) {
                        // A fresh dialog is created from the shared builder on each success.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                    @Override
                    public void onHandleError() {
                        super.onHandleError();
                        // A failure reports RESULT_CANCELED and keeps this screen open with the entered data.
                        setResult(RESULT_CANCELED);
                    }
                });
    }
}
