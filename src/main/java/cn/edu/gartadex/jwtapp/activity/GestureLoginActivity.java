/*
 * Signs a user in with a nine-dot unlock pattern for the phone number passed in the launching
 * Intent. A finished pattern of four or more nodes is posted along with the app version and the
 * stored device token. Shorter patterns only raise a toast and a vibration. The numeric code in
 * the reply picks the outcome: on success the user data is stored, a gesture-login flag is set,
 * the location service is restarted, and the screen closes. The "from" extra is read once during
 * onCreate. It decides whether leaving also opens MainActivity, and it is passed on when switching
 * to password login.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.edu.gartadex.jwtapp.util.OtherUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.lzy.okgo.model.Response;
import com.takwolf.android.lock9.Lock9View;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureLoginActivity extends BaseActivity implements View.OnClickListener, Lock9View.GestureCallback {
    private static final String TAG = GestureSetActivity.class.getSimpleName();
    private RelativeLayout rlBack;
    private CircleImageView civUserAvatar;
    private TextView tvTelephone;
    private Lock9View lock9View;
    private TextView tvSwitchPasswordLogin;
    /**
     * Phone number from the "telephone" extra. If the extra is absent it stays null, and null is
     * what goes into the request map as the login value.
     */
    private String telephone;
    /**
     * Non-empty only when the launching Intent carried a "from" extra. In that case the back
     * button is hidden, and leaving through back or a successful login also starts MainActivity.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the views must be looked up before listeners attach to them and
        // before initTelephone writes to tvTelephone and rlBack.
        initView();
        initListener();
        initTelephone();
    }

    private void initView() {
        setContentView(R.layout.activity_gesture_login);
        rlBack = findViewById(R.id.rl_back);
        civUserAvatar = findViewById(R.id.civ_user_avatar);
        tvTelephone = findViewById(R.id.tv_telephone);
        lock9View = findViewById(R.id.lock_9_view);
        tvSwitchPasswordLogin = findViewById(R.id.tv_switch_password_login);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        lock9View.setGestureCallback(this);
        tvSwitchPasswordLogin.setOnClickListener(this);
    }

    private void initTelephone() {
        telephone = getIntent().getStringExtra("telephone");
        if (telephone != null) {
            tvTelephone.setText(telephone);
        }
        from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            rlBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // With a "from" value, MainActivity is started before this screen finishes.
                // Without one, finishing simply returns to the previous screen on the back stack.
                if (!TextUtils.isEmpty(from)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_switch_password_login:
                Intent intent = new Intent(this,LoginActivity.class);
                // The "from" value is forwarded unchanged, even when it is null or empty.
                intent.putExtra("from",from);

                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onNodeConnected(@NonNull int[] ints) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onGestureFinished(@NonNull int[] gesture) {

        // Patterns touching fewer than four nodes are rejected locally with a toast and a 200 ms
        // vibration, and no request is sent.
        if (gesture.length < 4) {
            //密码链接点不能少于4个！
            ToastUtil.showToast("密码点不能少于4个!", Toast.LENGTH_LONG);
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            // 震动200毫秒
            vibrator.vibrate(200);
        } else {
            gestureLogin(gesture);
        }
    }

    /**
     * Builds the request from the phone number and the pattern's node indices joined with an empty
     * separator. It is wrapped with the version code and the "xClientId" preference as device
     * token, which is an empty string if unset. The progress dialog is closed in both callbacks
     * before any result handling.
     */
    private void gestureLogin(int[] gesture) {
        showProgressDialog("手势登录中");
        Map<String, Object> data = new HashMap<>();
        data.put("login", telephone);
        data.put("password", OtherUtil.join(gesture, ""));
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setDeviceToken(SharedPreferencesUtil.getString(this, "xClientId", ""));
        parameter.setData(data);
        HTTPUtil.post("https://app.cardapp.example:8443/cardapp/user/v2/userLoginByGesture",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGestureLoginResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                //服务器超时！
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Dispatches on the integer "code" in the JSON reply. Code 1 logs in; 112, 115 and 116 show a
     * toast; 100 is only logged; any other code does nothing. A body that is not valid JSON or
     * lacks "code" ends in the JSONException handler, leaving the user on this screen.
     */
    private void handleGestureLoginResponse(Response<String> response) {
        try {
            String responseBody = response.body();
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
                    //登录成功
                    UserUtil.loginSuccess(jsonObject.getJSONObject("data"));
                    SharedPreferencesUtil.putBoolean(MyApplication.getContext(),"isGesturedLogin",true);

                    //在这里我们要开启设置中有关定位的服务
                    boolean isRun = AppUtills.isServiceRunning(this, "cn.edu.gartadex.jwtapp.service.LocationService");
                    if (isRun) { //如果一直再后台运行的话
                        Intent intent = new Intent(this, LocationService.class);
                        stopService(intent);
                    }
                    Intent intent = new Intent(this, LocationService.class);
                    //然后我们要从获取自动签到的时间
                    String state = User.getInstance().getEmphasisPerStatus();
                    // The "selp" extra is 900000 when the user's status is "0" or "1" and 300000
                    // for anything else, including null. For example, status "2" gives 300000.
                    if("0".equals(state) || "1".equals(state)){
                        intent.putExtra("selp",900000);
                    }else{
                        intent.putExtra("selp",300000);
                    }
                    startService(intent);
                    ToastUtil.showToast("登录成功！", Toast.LENGTH_SHORT);
                    // Same rule as the back button: MainActivity is opened only when a "from"
                    // value was supplied.
                    if (!TextUtils.isEmpty(from)) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 112:
                    ToastUtil.showToast("密码错误！", Toast.LENGTH_LONG);
                    //密码错误
                    break;
                case 116:
                    //未开启手势密码
                    ToastUtil.showToast("未开启手势密码！", Toast.LENGTH_LONG);
                    break;
                case 115:

                    //手机号码未注册
                    ToastUtil.showToast("手机号码未注册！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void gettoke(){
        Map<String,Object> map = new HashMap<>();
        map.put("token", User.getInstance().getToken());
        HTTPUtils.post("https://buscenter.cardapp.example/bank/Account/CheckAccountOpen", map, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject responseObj) throws JSONException {
                User.getInstance().setAcStatic(responseObj.getInt("code"));
                switch (responseObj.getInt("code")) {
                    case 9:
                        User.getInstance().setProtocolAcNo(responseObj.getJSONObject("data").getString("protocolAcNo"));
                        User.getInstance().setAcPhone(responseObj.getJSONObject("data").getString("MobilePhone"));
                        User.getInstance().setAcctExceptionStatus(responseObj.getJSONObject("data").getString("AcctExceptionStatus"));
                        User.getInstance().setAvailableAmount(responseObj.getJSONObject("data").getString("AvailableAmount"));
                        User.getInstance().setTAcNo(responseObj.getJSONObject("data").getString("TAcNo"));
                        User.getInstance().setEAcNo(responseObj.getJSONObject("data").getString("EAcNo"));
                        User.getInstance().setAcName(responseObj.getJSONObject("data").getString("bankName"));
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {


            }
        });

    }
}
