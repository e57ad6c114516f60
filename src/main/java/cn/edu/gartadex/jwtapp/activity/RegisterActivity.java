/*
 * Registers a new account by phone number in two server round trips: a request for an SMS code,
 * then the registration itself. Both paths first pass the trimmed phone and password through
 * checkInfo, show a progress dialog and post a Parameter carrying the app version code. Either
 * callback hides the dialog before a handler switches on the JSON "code" field. A successful code
 * request disables the code button and starts a once-per-second countdown kept in second and
 * scheduledFuture, which onDestroy cancels. A successful registration stores the login state and
 * closes the screen.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.AppExecutors;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final static String TAG = "RegisterActivity";
    private LinearLayout llGoLogin;
    private EditText etTelephone;
    private EditText etPasswd;
    private CheckBox cbEyeCloseOpen;
    private EditText etVerificationCode;
    private Button btnGetVerificationCode;
    private Button btnRegister;
    private CheckBox cbAgreeLicence;
    /**
     * Set only by the agreement checkbox listener. register refuses to send while it is false, and
     * unchecking the box clears it again.
     */
    private boolean isAgreeLicence = false;
    private TextView tvLicence;
    /**
     * The "from" intent extra, read in initListener. When it is non-empty, a successful
     * registration opens MainActivity before this screen finishes; otherwise the screen only
     * finishes.
     */
    private String from;
    /**
     * Seconds left on the code-button countdown. Each tick shows it and then decrements it, and it
     * is put back to 60 on reaching 0 so the next countdown starts full.
     */
    private int second = 60;
    /**
     * Null until the first successful code request. The tick uses it to stop itself at zero, and
     * onDestroy uses it to stop a countdown still running.
     */
    private ScheduledFuture<?> scheduledFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener attaches listeners to the views it looks
        // up; in the other order those fields would still be null.
        initView();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setContentView(R.layout.activity_register);
        llGoLogin = (LinearLayout) findViewById(R.id.ll_go_login);
        etTelephone = (EditText) findViewById(R.id.et_telephone);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        cbEyeCloseOpen = (CheckBox) findViewById(R.id.cb_eye_close_open);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        btnGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        cbAgreeLicence = (CheckBox) findViewById(R.id.cb_agree_licence);
        tvLicence = (TextView) findViewById(R.id.tv_licence);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        llGoLogin.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        cbEyeCloseOpen.setOnCheckedChangeListener(this);
        btnRegister.setOnClickListener(this);
        tvLicence.setOnClickListener(this);
        // The agreement box gets its own listener because onCheckedChanged only toggles password
        // visibility. Checking the box sets the flag and also opens the agreement page; unchecking
        // only clears the flag.
        cbAgreeLicence.setOnCheckedChangeListener((compoundButton, checked) -> {
            isAgreeLicence = checked;
            if (checked){
                Intent intent = new Intent(this, SimpleWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://api.walletapp.example:8443/wallet/protocol.html");
                startActivity(intent);
            }
        });
        from = getIntent().getStringExtra("from");
    }

    /**
     * 监听单击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_go_login:
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish() removes this screen, so pressing back from login does not return here.
                finish();
                break;
            case R.id.btn_get_verification_code:
                getVerificationCode();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_licence:
                // Opens the same agreement page as checking the box, but leaves isAgreeLicence
                // unchanged.
                Intent intent2 = new Intent(RegisterActivity.this, SimpleWebViewActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("url", "https://api.walletapp.example:8443/wallet/protocol.html");
                startActivity(intent2);
                break;
        }
    }

    /**
     * 密码可见性监听
     *
     * @param compoundButton compoundButton
     * @param isChecked isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Registered only on the eye checkbox. Checked shows the password as plain text, and
        // unchecked restores the password variation. In both cases the caret is moved to the end
        // of the text after the input type changes.
        if (isChecked) {
            etPasswd.setInputType(InputType.TYPE_CLASS_TEXT);
            etPasswd.setSelection(etPasswd.getText().length());
        } else {
            etPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPasswd.setSelection(etPasswd.getText().length());
        }
    }

    /**
     * 获取短信验证码
     */
    private void getVerificationCode() {
        // Trimmed, so a field holding only spaces counts as empty in checkInfo. The password is
        // validated here even though only the phone number is sent.
        String telephone = etTelephone.getText().toString().trim();
        String passwd = etPasswd.getText().toString().trim();

        // 检查手机和密码
        if (!checkInfo(telephone, passwd)) {
            return;
        }

        showProgressDialog("验证码获取中");
        // data
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", telephone);
        // parameter
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setDeviceToken(SharedPreferencesUtil.getString(this, "xClientId", ""));
        parameter.setData(map);
        HTTPUtil.post("https://api.walletapp.example:8443/wallet/user/v2/getRegisterSmsCode", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetMessageResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 处理获取短信响应
     *
     * @param response response
     */
    private void handleGetMessageResponse(Response<String> response) {
        try {
            String json = response.body();
            JSONObject object = new JSONObject(json);
            int code = object.getInt("code");
            // Only codes 1 and 101 to 104 give the user feedback. Code 100 is only logged, and any
            // other code passes through the switch with no visible effect.
            switch (code) {
                case 1:
                    ToastUtil.showToast("验证码发送成功！", Toast.LENGTH_SHORT);
                    // Disabling the button before the countdown keeps another tap from requesting
                    // a second code and starting a second timer while this one runs. The last tick
                    // enables it again.
                    btnGetVerificationCode.setEnabled(false);
                    downCount();
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 101:
                    ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
                    break;
                case 102:
                    ToastUtil.showToast("手机号码已注册！", Toast.LENGTH_LONG);
                    break;
                case 103:
                    ToastUtil.showToast("验证码短信发送失败！", Toast.LENGTH_LONG);
                    break;
                case 104:
                    ToastUtil.showToast("短信超出次数限制！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks "code" ends here and the user is told. The progress
            // dialog was already hidden by the caller.
            e.printStackTrace();
            ToastUtil.showToast("服务器响应异常！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 倒计时开始
     */
    private void downCount() {
        // Runs at a fixed 1000 ms rate with no initial delay, and each tick moves to the UI
        // thread, so the views and the second counter are only touched there. Trace: ticks at 0 s,
        // 1 s and so on show "60s", "59s" … "1s". The tick at about 59 s shows "1s" and drops
        // second to 0, which cancels the task, resets second to 60, and restores the button's
        // colour, text and enabled state.
        scheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleAtFixedRate(() -> {
            runOnUiThread(() -> {
                btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorHint));
                btnGetVerificationCode.setText(second + "s");
                second --;
                if (second == 0){
                    scheduledFuture.cancel(true);
                    second = 60;
                    btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorInputText));
                    btnGetVerificationCode.setText(R.string.register_get_verification_code);
                    btnGetVerificationCode.setEnabled(true);
                }
            });
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * 注册
     */
    private void register() {
        // Same trimming and checks as the code request, then a non-empty code, then the agreement
        // flag. They run in that order, so only the first failure shows a toast.
        String telephone = etTelephone.getText().toString().trim();
        String passwd = etPasswd.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();

        // 检查手机和密码
        if (!checkInfo(telephone, passwd)) {
            return;
        }
        // 检查验证码
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.showToast("验证码不能为空！", Toast.LENGTH_LONG);
            return;
        }
        // 检查是否同意协议
        if (!isAgreeLicence) {
            ToastUtil.showToast("必须同意协议才可以注册！", Toast.LENGTH_LONG);
            return;
        }

        showProgressDialog("注册中");
        // data
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("password", passwd);
        map.put("messageCode", verificationCode);
        // parameter
        Parameter<Map> parameter = new Parameter<>();
        // No device token is set here, unlike the code request; the data carries the phone,
        // password and SMS code.
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setData(map);
        HTTPUtil.post("https://api.walletapp.example:8443/wallet/user/v2/register", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleRegisterResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 处理注册响应方法
     *
     * @param response response
     */
    private void handleRegisterResponse(Response<String> response) {
        try {
            String json = response.body();
            JSONObject object = new JSONObject(json);
            int code = object.getInt("code");
            // Codes 1, 101, 102, 105 and 106 are handled. Code 100 is only logged, and unlisted
            // codes leave the user on the form with no message.
            switch (code) {
                case 1:
                    JSONObject dataObject = object.getJSONObject("data");
                    // 保存手机号码
                    SharedPreferencesUtil.putString(this, "telephone", etTelephone.getText().toString().trim());
                    // 处理用户数据
                    UserUtil.loginSuccess(dataObject);
                    // The "data" object has just gone to UserUtil.loginSuccess; isGesturedLogin is
                    // then stored as false through the application context.
                    SharedPreferencesUtil.putBoolean(MyApplication.getContext(), "isGesturedLogin", false);
                    if(!TextUtils.isEmpty(from)){
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 101:
                    ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
                    break;
                case 102:
                    ToastUtil.showToast("手机号码已注册！", Toast.LENGTH_LONG);
                    break;
                case 105:
                    ToastUtil.showToast("验证码错误！", Toast.LENGTH_LONG);
                    break;
                case 106:
                    ToastUtil.showToast("数据库操作异常！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            // A missing "data" object on code 1 also lands here, before the telephone is
            // saved.
            e.printStackTrace();
            ToastUtil.showToast("服务器响应异常！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 检查手机和密码
     *
     * @param telephone telephone
     * @param passwd    passwd
     * @return true 正确
     * false 不正确
     */
    private boolean checkInfo(String telephone, String passwd) {
        // Runs four checks in a fixed order: empty phone, empty password, phone format, password
        // format. The first failure shows its toast and returns false, so each attempt shows at
        // most one message.
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast("手机号码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showToast("密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        // 检查手机号是否合法
        if (!PatternUtil.testTelephone(telephone)) {
            ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
            return false;
        }
        // 检查密码是否合法
        if (!PatternUtil.testPassword(passwd)) {
            ToastUtil.showToast("密码必须为6~18位数字和字母组合！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The future is null if no code was ever sent successfully. Cancelling a running countdown
        // keeps later ticks from touching the views of this destroyed screen.
        if (scheduledFuture != null){
            scheduledFuture.cancel(true);
        }
    }
}
