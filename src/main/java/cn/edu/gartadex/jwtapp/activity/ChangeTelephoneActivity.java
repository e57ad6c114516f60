/*
 * Changes the account's phone number in two steps: request an SMS code for the new number, then
 * submit the number with that code. getVerificationCode validates the number and posts it.
 * handleGetMessageResponse, on success, disables the get-code link and starts downCount, which
 * counts down once a second until the link is usable again. changeTelephone validates the number
 * and code and posts both. handleChangeTelephoneResponse, on success, stores the number in the
 * User singleton and SharedPreferences and closes the screen. The fields timer and second are
 * shared between downCount's ticks and onDestroy.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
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
 * 修改手机号码Activity
 *
 */
public class ChangeTelephoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used only for the code 100 response.
     */
    private static final String TAG = "ChangeTelephoneActivity";
    private RelativeLayout rlBack;
    //    更改的手机号码输入框
    private EditText etChangeTelephone;
    //   验证码输入框
    private EditText etVerificationCode;
    //   获取验证码
    private TextView tvGetVerificationCode;
    //    完成按钮
    private Button btnEnter;

    //    计时器
    private Timer timer;
    //    倒计时时间
    private int second = 60;

    /**
     * Views are looked up in initView before initListener attaches click handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // timer stays null until a code request first succeeds. Cancelling stops further countdown
        // ticks once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_change_telephone);

        rlBack = findViewById(R.id.rl_back);
        etChangeTelephone = findViewById(R.id.et_change_telephone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        btnEnter = findViewById(R.id.btn_enter);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        rlBack.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The get-code link, back area and confirm button are the three registered views.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                getVerificationCode();
                break;
            case R.id.btn_enter:
                changeTelephone();
                break;
        }
    }

    /**
     * 更改手机号码
     */
    private void changeTelephone() {
//        新手机号码(用户输入的手机号码字符串)
        String telephone = etChangeTelephone.getText().toString().trim();
//        验证码
        String verificationCode = etVerificationCode.getText().toString().trim();
//        判断手机号码是否为空
        if (TextUtils.isEmpty(telephone)) {
            // The number is checked for emptiness and then for format; only after both pass is the
            // code box checked. Each failure returns before any request is made.
            ToastUtil.showToast("手机号码不能为空！", Toast.LENGTH_LONG);
            return;
        }
//        判断手机号码格式是否正确
        if (!PatternUtil.testTelephone(telephone)) {
            ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
            return;
        }
//        判断验证码是否为空
        if (TextUtils.isEmpty(verificationCode)) {
            // Only emptiness is checked here. Whether the code is correct is left to the server,
            // which answers with 105.
            ToastUtil.showToast("验证码不能为空！", Toast.LENGTH_LONG);
            return;
        }

//            显示进度条动画
        showProgressDialog("手机号码更改中");
//            创建请求参数Map
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", telephone);
        // The typed code travels under "messageCode" next to the new number.
        params.put("messageCode", verificationCode);

//            创建参数Parameter<Map>
        Parameter<Map> parameter = new Parameter<>();
        // The token identifies the account whose number is changed; the version code is sent as
        // well.
        parameter.setToken(User.getInstance().getToken());
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setData(params);
        // The progress dialog shown above is hidden first in both callbacks, and any error
        // response is reported as a timeout.
        HTTPUtil.post("https://app.service.example:8443/api/user/v2/userChangeTelephone", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            //                服务器响应成功
            @Override
            public void onSuccess(Response<String> response) {
//                    隐藏加载对话框
                hideProgressDialog();
                handleChangeTelephoneResponse(response);

            }

            //                服务器响应失败
            @Override
            public void onError(Response<String> response) {
//                    隐藏加载对话框
                hideProgressDialog();
//                    显示超时提示
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);

            }
        });
    }

    /**
     * 处理手机号码更改响应
     *
     */
    private void handleChangeTelephoneResponse(Response<String> response) {
        try {
            String jsonString = response.body();
            JSONObject jsonObject = new JSONObject(jsonString);
//        响应码
            int code = jsonObject.getInt("code");
            // Codes 101 and 102 repeat server-side checks on the number; codes not listed are
            // ignored.
            switch (code) {
//            成功更改
                case 1:
                    ToastUtil.showToast("手机号码修改成功！", Toast.LENGTH_SHORT);
                    // The number is read from the input box again when the response arrives,
                    // trimmed. That value is written to both the User singleton and
                    // SharedPreferences under "telephone", so the two copies stay the same.
                    String  telephone=etChangeTelephone.getText().toString().trim();
                    User.getInstance().setTelephone(telephone);
                    SharedPreferencesUtil.putString(this,"telephone",telephone);
                    finish();
                    break;
//            手机号码格式不正确
                case 101:
                    ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
                    break;
//            手机号码已注册
                case 102:
                    ToastUtil.showToast("手机号码已注册！", Toast.LENGTH_LONG);
                    break;
//            验证码错误
                case 105:
                    ToastUtil.showToast("验证码错误！", Toast.LENGTH_LONG);
                    break;
//            请求体JSON字符串格式异常
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
//            用户的TOKEN无效，未登录。
                case -1:
                    // This screen is finished before LoginActivity starts, so pressing back from
                    // login does not return here.
                    finish();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("服务器响应异常！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
//        获取用户输入的手机号码字符串
        String telephone = etChangeTelephone.getText().toString().trim();
        // Uses the same emptiness and format checks as changeTelephone. No request is sent unless
        // both pass.
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast("手机号码不能为空！", Toast.LENGTH_LONG);
        } else if (!PatternUtil.testTelephone(telephone)) {
            ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
        } else {
//            显示进度条动画
            showProgressDialog("验证码获取中");
//            创建请求参数Map
            Map<String, Object> params = new HashMap<>();
            // Only the number is sent; the token ties the code request to the current account.
            params.put("telephone", telephone);

//            创建参数Parameter<Map>
            Parameter<Map> parameter = new Parameter<>();
            parameter.setToken(User.getInstance().getToken());
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setData(params);
            // Replies go to handleGetMessageResponse; both callbacks hide the dialog first.
            HTTPUtil.post("https://app.service.example:8443/api/user/v2/getPhoneChangeSmsCode", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
//                服务器响应成功
                @Override
                public void onSuccess(Response<String> response) {
//                    隐藏加载对话框
                    hideProgressDialog();
                    handleGetMessageResponse(response);

                }

//                服务器响应失败
                @Override
                public void onError(Response<String> response) {
//                    隐藏加载对话框
                    hideProgressDialog();
//                    显示超时提示
                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);

                }
            });
        }
    }

    /**
     * 处理短信请求响应
     *
     */
    private void handleGetMessageResponse(Response<String> response) {
        try {
            String jsonString = response.body();
            JSONObject jsonObject = new JSONObject(jsonString);
//        响应码
            int code = jsonObject.getInt("code");
            // Only code 1 starts the countdown; every other outcome leaves the link clickable so
            // the user can try again.
            switch (code) {
//            短信验证码发送成功
                case 1:
                    ToastUtil.showToast("验证码发送成功！", Toast.LENGTH_SHORT);
//                  设置按钮不可点击，并开始倒计时
                    tvGetVerificationCode.setEnabled(false);
                    downCount();
                    break;
//            手机号码格式不正确
                case 101:
                    ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
                    break;
//            手机号码已注册
                case 102:
                    ToastUtil.showToast("手机号码已注册！", Toast.LENGTH_LONG);
                    break;
//            短信验证码发送失败
                case 103:
                    ToastUtil.showToast("验证码短信发送失败！", Toast.LENGTH_LONG);
                    break;
//            短信发送次数超出限制
                case 104:
                    // Code 104 means the server refused to send more SMS messages for now.
                    ToastUtil.showToast("短信超出次数限制！", Toast.LENGTH_LONG);
                    break;
//            请求体JSON字符串格式异常
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
//            用户的TOKEN无效，未登录。
                case -1:
                    // Closes this screen before opening login, so back does not return to it.
                    finish();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("服务器响应异常！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 获取验证码按钮倒计时功能实现
     *
     */
    private void downCount() {
        // A new Timer replaces the field on each call. The task is scheduled with no delay and a
        // one-second period, so the first tick fires at once.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
//                更新主线程UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
//                       计时器 TextView
                        tvGetVerificationCode.setTextColor(getResources().getColor(R.color.colorHint));
                        // The number is shown before it is decremented. Ticks show 60S, 59S and so
                        // on. On the 60th tick, about 59 seconds in, 1S is set, second drops to 0,
                        // and the reset below replaces it within the same runnable.
                        tvGetVerificationCode.setText(second + "S");
                        second--;
//                        当倒计时结束时
                        if (second == 0) {
//                            取消计时器
                            timer.cancel();
//                            倒计时60s超时，重置相关属性
                            second = 60;
                            // The normal text colour, the original label from resources and the
                            // enabled state are all restored, which undoes what the ticks and the
                            // success handler changed.
                            tvGetVerificationCode.setTextColor(getResources().getColor(R.color.colorInputText));
                            tvGetVerificationCode.setText(R.string.my_change_telephone_get_verification_code);
                            tvGetVerificationCode.setEnabled(true);
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
