/*
 * Resets a forgotten password in two steps over the same form: request an SMS code for the phone
 * number, then send the phone number, new password and that code. Both steps first pass checkInfo,
 * so a valid password must already be typed before a code can be requested. Neither request
 * carries a token, only the app version code and the fields, wrapped in a Parameter and flattened
 * by ParameterUtil.toMap. A successful code request starts a one-second Timer whose ticks run on
 * the UI thread and share the second counter; a successful reset saves the phone number to shared
 * preferences and closes the screen.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ForgetPasswdActivity";

    private ImageView ivBack;
    private EditText etTelephone, etPasswd, etVerificationCode;
    private CheckBox cbEyeCloseOpen;
    private Button btnGetVerificationCode, btnEnter;
    /**
     * Created for each successful code request and cancelled by the countdown itself when it
     * reaches zero, or on destroy.
     */
    private Timer timer;// 验证码倒计时
    /**
     * Shared by every tick; it counts down from 60 and is put back to 60 when a countdown ends, so
     * the next countdown starts full.
     */
    private int second = 60;// 验证码倒计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Timer is null if no code was ever sent successfully. Cancelling stops further ticks so
        // they do not post updates to a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_forget_passwd);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etTelephone = (EditText) findViewById(R.id.et_telephone);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        cbEyeCloseOpen = (CheckBox) findViewById(R.id.cb_eye_close_open);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        btnGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
        // Bound to the btn_register id; clicks on this button run changePasswd.
        btnEnter = (Button) findViewById(R.id.btn_register);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        cbEyeCloseOpen.setOnCheckedChangeListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_verification_code:
                getVerificationCode();
                break;
            case R.id.btn_register:
                changePasswd();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked restores the hidden password
        // variation.
        if (isChecked)//选中状态
        {
            etPasswd.setInputType(InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            etPasswd.setSelection(etPasswd.getText().length());// 设置光标停留在最后
        } else {
            etPasswd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPasswd.setSelection(etPasswd.getText().length());// 设置光标停留在最后
        }
    }

    /**
     * 功能：获取验证码
     */
    private void getVerificationCode() {
        // Password is read here only so checkInfo can validate it; the code request itself sends
        // just the telephone.
        String telephone = etTelephone.getText().toString().trim();
        String passwd = etPasswd.getText().toString().trim();

        // checkInfo shows its own toast on failure, so a false result simply ends the click.
        if (checkInfo(telephone, passwd)) {
            showProgressDialog("验证码获取中");

            HashMap<String, String> dataMap = new HashMap();
            dataMap.put("telephone", telephone);

            // No token is set; the Parameter carries only the version code and the telephone.
            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setData(dataMap);
            HTTPUtil.post("https://app.service.example:8443/service/user/v2/getRetrieveSmsCode",
                    ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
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
    }

    /**
     * 功能：处理获取验证码响应
     *
     * @param response 响应
     */
    private void handleGetMessageResponse(Response<String> response) {
        // Only code 1 disables the button and starts the countdown. Any other code, including
        // unlisted ones, leaves the button enabled for another try. Bodies that are not JSON show
        // an error toast.
        try {
            String resultResponse = response.body();
            JSONObject jsonObject = new JSONObject(resultResponse);

            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:  //验证码发送成功
                    ToastUtil.showToast("验证码发送成功！", Toast.LENGTH_SHORT);
                    // Disabled before the countdown so no second code can be requested while it
                    // runs; only the countdown's last tick enables it again.
                    btnGetVerificationCode.setEnabled(false);
                    downCount();// 倒计时
                    break;
                case 100: //请求体JSON字符串格式异常
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 101://手机号不正确
                    ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
                    break;
                case 103://验证码短信发送失败
                    ToastUtil.showToast("验证码短信发送失败！", Toast.LENGTH_LONG);
                    break;
                case 104://短信次数限制
                    ToastUtil.showToast("短信超出次数限制！", Toast.LENGTH_LONG);
                    break;
                case 115:
                    ToastUtil.showToast("手机号码未注册！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("服务器响应异常！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 功能：倒计时60秒
     */
    private void downCount() {
        // Replaces the field with a new Timer each time a code is sent; the cancel calls in the
        // tick and in onDestroy act on whatever this field holds.
        timer = new Timer();
        // First tick runs at once, then one per second. Timer ticks run on a background thread, so
        // each posts its view changes through runOnUiThread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(() -> {
                    // 验证码按钮倒计时
                    btnGetVerificationCode.setTextColor(getResources()
                            .getColor(R.color.colorHint));
                    // Text shows the value before it is decremented: ticks at 0 s, 1 s, ... show
                    // 60s, 59s, ..., and the tick at 59 s shows 1s, drops second to 0 and ends the
                    // countdown, so the button returns after about 59 seconds.
                    btnGetVerificationCode.setText(second + "s");
                    second--;

                    // At zero the countdown stops, resets second for the next request and restores
                    // the button's colour, label and enabled state.
                    if (second == 0) {
                        timer.cancel();
                        second = 60;
                        btnGetVerificationCode.setTextColor(getResources()
                                .getColor(R.color.colorInputText));
                        btnGetVerificationCode
                                .setText(R.string.register_get_verification_code);
                        btnGetVerificationCode.setEnabled(true);
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 功能：修改密码
     */
    private void changePasswd() {
        // All three fields are trimmed, so spaces around the code or password are not sent.
        String telephone = etTelephone.getText().toString().trim();
        String passwd = etPasswd.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();

        // Phone and password rules are checked before the code; the first failing check shows one
        // toast and nothing is sent.
        if (!checkInfo(telephone, passwd)) {
            return;
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.showToast("验证码不能为空！", Toast.LENGTH_LONG);
            return;
        } else {
            showProgressDialog("密码重置中");

            // password is the new password to set, and messageCode is the SMS code the user typed
            // in.
            HashMap<String, String> dataMap = new HashMap();
            dataMap.put("telephone", telephone);
            dataMap.put("password", passwd);
            dataMap.put("messageCode", verificationCode);

            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setData(dataMap);
            HTTPUtil.post("https://app.service.example:8443/service/user/v2/userFindPassword",
                    ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            hideProgressDialog();
                            handleChangePasswordResponse(response);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideProgressDialog();
                            ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    /**
     * 功能：处理密码重置响应
     *
     * @param response 响应
     */
    private void handleChangePasswordResponse(Response<String> response) {
        // Bodies that are not JSON show an error toast. The screen closes only on
        // code 1, and unlisted codes show nothing.
        try {
            String resultResponse = response.body();
            JSONObject jsonObject = new JSONObject(resultResponse);

            int code = jsonObject.getInt("code");
            switch (code) {
                case 1://密码修改成功
                    // On success the phone number is saved under the telephone key, read again
                    // from the field rather than taken from the sent request, before the screen
                    // closes.
                    ToastUtil.showToast("密码修改成功，请重新登录！", Toast.LENGTH_SHORT);

                    // 保存手机号
                    SharedPreferencesUtil.putString(ForgetPasswdActivity.this,
                            "telephone", etTelephone.getText().toString().trim());

                    finish();
                    break;
                case 100://请求体JSON字符串格式异常
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 105://验证码错误异常
                    ToastUtil.showToast("验证码错误！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("服务器响应异常！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 功能：检查手机号码、密码是否合法
     *
     * @param telephone 手机号码
     * @param passwd    密码
     * @return 检测结果
     */
    private boolean checkInfo(String telephone, String passwd) {
        // Checks run as empty phone, empty password, phone format, password format; the first
        // failure shows its toast and returns false, and true is returned only when all four pass.
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast("手机号码不能为空！", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showToast("密码不能为空！", Toast.LENGTH_LONG);
        } else if (!PatternUtil.testTelephone(telephone)) {
            ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
        } else if (!PatternUtil.testPassword(passwd)) {
            ToastUtil.showToast("密码必须为6~18位数字和字母组合！", Toast.LENGTH_LONG);
        } else {
            return true;
        }
        return false;
    }
}
