/*
 * Handles password sign-in: it checks the typed phone number and password, posts them with the app
 * version code and stored device token, and acts on the numeric code in the JSON reply. On success
 * it hands the user data to UserUtil, clears the gesture-login flag, restarts LocationService with
 * an interval extra chosen from the user's status, and closes the screen. The "from" extra, read
 * once in onCreate, is the state shared by the close button, the gesture-login hand-off and the
 * success path: when it is non-empty, the close button and successful login open MainActivity
 * before finishing.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.LocationService;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener, so onClick dispatches every tap by
 * view id, and onCheckedChanged serves only the eye checkbox.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "LoginActivity";
    private ImageView ivCloseLogin;
    private TextView tvGestureLogin;
    private EditText etTelephone;
    private EditText etPasswd;
    private CheckBox cbEyeCloseOpen;
    private TextView tvLoginProblem;
    private TextView tvRegister;
    private Button btnLogin;
    /**
     * Holds the caller's "from" extra; getStringExtra gives null when the extra is absent, and
     * TextUtils.isEmpty treats null and "" alike.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are attached to fields that
        // findViewById fills; in the reverse order those fields are still null and
        // setOnClickListener throws NullPointerException.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        init();
    }

    private void init() {
        from = getIntent().getStringExtra("from");
        TextUtils.isEmpty(from);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, not only after onCreate, so a saved number
        // replaces whatever was typed in the phone field.
        super.onResume();
        getLocalTelephone();
    }

    private void getLocalTelephone() {
        // The null default separates "never saved" from a saved value; a saved empty string still
        // passes the check and clears the field.
        String telephone = SharedPreferencesUtil.getString(LoginActivity.this, "telephone", null);
        if (telephone != null) {
            etTelephone.setText(telephone);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        setContentView(R.layout.activity_login);
        ivCloseLogin = (ImageView) findViewById(R.id.iv_close_login);
        tvGestureLogin = (TextView) findViewById(R.id.tv_gesture_login);
        etTelephone = (EditText) findViewById(R.id.et_telephone);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        cbEyeCloseOpen = (CheckBox) findViewById(R.id.cb_eye_close_open);
        tvLoginProblem = (TextView) findViewById(R.id.tv_login_problem);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    private void initListener() {
        ivCloseLogin.setOnClickListener(this);
        tvGestureLogin.setOnClickListener(this);
        cbEyeCloseOpen.setOnCheckedChangeListener(this);
        tvLoginProblem.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_login:
                // With a non-empty "from", MainActivity is started first; otherwise finish() alone
                // returns to whatever activity lies beneath.
                if (!TextUtils.isEmpty(from)) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_gesture_login:
                // Gesture login needs the trimmed phone number, which it passes on with "from".
                // This screen then finishes, so Back from the gesture screen does not return here.
                if (!TextUtils.isEmpty(etTelephone.getText().toString().trim())) {
                    Intent intent = new Intent(LoginActivity.this, GestureLoginActivity.class);
                    intent.putExtra("telephone", etTelephone.getText().toString().trim());
                    intent.putExtra("from", from);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast("请先输入手机号码！", 1);
                }
                break;
            case R.id.tv_login_problem:
                startActivity(new Intent(LoginActivity.this, ForgetPasswdActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.btn_login:
                login();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {//状态改变的是选中状态
            etPasswd.setInputType(InputType.TYPE_CLASS_TEXT);//使密码的输入变为可见的
            etPasswd.setSelection(etPasswd.getText().length());//将光标的位置设置为最后一个字符的后面
        } else {//未被选中
            // The password variation only takes effect when it is combined with TYPE_CLASS_TEXT,
            // so the two flags are OR'ed together.
            etPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);//使密码变为不可见的
            etPasswd.setSelection(etPasswd.getText().length());//将光标的位置设置为最后一个字符的后面
        }
    }

    /**
     * 密码登录
     */
    private void login() {
        final String telephone = etTelephone.getText().toString().trim();
        // The password is trimmed like the phone number, so leading or trailing spaces are dropped
        // before validation and sending.
        final String password = etPasswd.getText().toString().trim();
        // checkInfo shows its own toast when it fails, so this branch is skipped silently.
        if (checkInfo(telephone, password)) {
            // The dialog stays up until a response handler hides it.
            showProgressDialog("登录中");
            Map<String, String> map = new HashMap<>();
            map.put("login", telephone);
            map.put("password", password);
            // The credential map is wrapped with the version code and device token;
            // ParameterUtil.toMap turns the wrapper into the map that HTTPUtil.post sends.
            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(LoginActivity.this));
            // Falls back to an empty token when nothing has been stored under "xClientId".
            parameter.setDeviceToken(SharedPreferencesUtil.getString(LoginActivity.this, "xClientId", ""));
            parameter.setData(map);
            HTTPUtil.post("https://app.cardcenter.example:8443/cardcenter/user/v2/userLoginByPassword",
                    ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The dialog is left showing here; handleLoginResponse decides whether to hide
                    // it.
                    handleLoginResponse(response);
                }

                @Override
                public void onError(Response<String> responses) {
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！", 1);
                }
            });
        }
    }

    /**
     * 处理登录时服务端返回的数据
     *
     * @param response
     */
    private void handleLoginResponse(Response<String> response) {
        try {
            String body = response.body();
            // A body that is not JSON, or one without an integer "code", throws JSONException,
            // which the catch below turns into a toast.
            JSONObject json = new JSONObject(body);
            int code = json.getInt("code");
            // Code 100 is only logged; 107, 108 and 109 show a toast; 1 goes to
            // handleLoginSuccess. Any other code takes no action here.
            switch (code) {
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    hideProgressDialog();
                    break;
                case 108:
                    /*
                    "手机格式错误！"
                    */
                    ToastUtil.showToast("手机格式错误！", 1);
                    hideProgressDialog();
                    break;
                case 109:
                    /*
                    "账号或密码错误",
                    */
                    ToastUtil.showToast("账号或密码错误！", 1);
                    hideProgressDialog();
                    break;
                case 107:
                    /*
                    "登陆错误超出次数（5次/时）",
                    */
                    ToastUtil.showToast("登陆错误超出次数（5次/时）！", 1);
                    hideProgressDialog();
                    break;
                case 1:
                    /*
                    登录成功
                    */
                    handleLoginSuccess(json);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Besides logging, the dialog is hidden and the user is told the server data was bad.
            e.printStackTrace();
            hideProgressDialog();
            ToastUtil.showToast("服务器数据异常！", 1);
        }
    }

    /**
     * 密码登录成功
     */
    private void handleLoginSuccess(JSONObject json) {
        try {
            // A reply with code 1 but no "data" object throws here. The exception is only printed,
            // and the screen stays open.
            JSONObject user = json.getJSONObject("data");

            // This runs before emphasisPerStatus is read from the User singleton below.
            UserUtil.loginSuccess(user);

            // 点击密码登录成功之后就不再是手势密码登录了
            SharedPreferencesUtil.putBoolean(MyApplication.getContext(), "isGesturedLogin", false);

            //启动定位监听服务
            //先判断定位服务是否开启了
            if (AppUtills.isServiceRunning(LoginActivity.this, "cn.edu.gartadex.jwtapp.service.LocationService")) {
                //关闭定位服务，在启动新的服务
                stopService(new Intent(LoginActivity.this, LocationService.class));
            }

            // A fresh intent is built after any running instance is stopped, so the service starts
            // again with the new "selp" value.
            Intent intentDW = new Intent(LoginActivity.this, LocationService.class);

            String emphasisPerStatus = User.getInstance().getEmphasisPerStatus();

            // For example, a status of "1" puts 900000 in "selp", while null or "2" puts 300000.
            // The "0".equals form also keeps a null status from throwing.
            if ("0".equals(emphasisPerStatus) || "1".equals(emphasisPerStatus)) {
                //判断是否是重点人
                intentDW.putExtra("selp", 900000);
            } else {
                intentDW.putExtra("selp", 300000);
            }

            startService(intentDW);
            ToastUtil.showToast("登录成功！", 0);

            // The same "from" rule as the close button: only a non-empty value opens MainActivity
            // before finish().
            if (!TextUtils.isEmpty(from)) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void gettoke() {
        Map<String, String> map = new HashMap<>();
        // Sends the token held by the User singleton.
        map.put("token", User.getInstance().getToken());
        HTTPUtils.post("https://bus.cardcenter.example/msyh/Account/CheckAccountOpen", map, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // AcStatic is stored for every reply code, but the account fields below are filled
                // only for code 9.
                User.getInstance().setAcStatic(response.getInt("code"));
                int code = response.getInt("code");
                switch (code) {
                    case 9:
                        // Each setter reads "data" again. A missing key throws JSONException,
                        // which onSuccess declares, so setters already run stay applied.
                        User.getInstance().setProtocolAcNo(response.getJSONObject("data").getString("protocolAcNo"));
                        User.getInstance().setAcPhone(response.getJSONObject("data").getString("MobilePhone"));
                        User.getInstance().setAcctExceptionStatus(response.getJSONObject("data").getString("AcctExceptionStatus"));
                        User.getInstance().setAvailableAmount(response.getJSONObject("data").getString("AvailableAmount"));
                        User.getInstance().setTAcNo(response.getJSONObject("data").getString("TAcNo"));
                        User.getInstance().setEAcNo(response.getJSONObject("data").getString("EAcNo"));
                        User.getInstance().setAcName(response.getJSONObject("data").getString("bankName"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response<String> responses) {
                // Only a toast is shown; the User fields keep their earlier values.
                ToastUtil.showToast("服务器超时！", 1);
            }
        });
    }


    /**
     * 检测输入信息是否有效
     *
     * @return
     */
    private boolean checkInfo(String telephone, String password) {
        // The checks run in order: empty phone, then empty password, then phone format. The first
        // failure shows its toast and returns false. For example, an empty phone and empty
        // password give only the phone message.
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast("手机号码不能为空！", 1);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("密码不能为空！", 1);
            return false;
        }
        // The format test runs only on a non-empty number, so PatternUtil is never called with an
        // empty string.
        if (!PatternUtil.testTelephone(telephone)) {
            ToastUtil.showToast("手机号码格式不正确！", 1);
            return false;
        }
        return true;
    }

}
