/*
 * Login screen where a user signs in with a mobile number or an ID-card number plus a password, or
 * goes to password recovery or registration. Clicks on the three views all go through click().
 * Login runs only after check() has validated the identifier and stored its whitespace-stripped
 * form in id, which login() then sends. Both network calls run through RetrofitManager on an IO
 * thread with results on the main thread, and BaseObserver receives the shared progressDialog. A
 * successful login hands the response to LoginManager and closes the screen. Registration first
 * requests a random number using the stored widget versions and then opens the phone signup
 * screen.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Login;
import cn.edu.gartadex.jwtapp.bean.LoginInfoJson;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.RandomNumber;
import cn.edu.gartadex.jwtapp.bean.WidgetVersion;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {
    public static final String TOKEN_KEY = "token";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_TEL = "user_tel";
    //头像//
    public static final String HEAD_PIC = "head_pic";
    //活跃度//
    public static final String ACTIVE_DEGREE = "active_degree";
    //到期时间//
    public static final String VALID_TIME = "expiredTime";

    @BindView(R.id.login_id)
    EditText loginId;
    @BindView(R.id.login_psw)
    EditText loginPsw;
    @BindView(R.id.forget_psw)
    TextView forgetPsw;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.signup_txt)
    TextView signupBtn;

    private Pattern telPattern;
    private Pattern idPattern;
    private WidgetVersion widgetVersion;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        // Eleven digits starting with 1, so "12345678901" matches and "2345678901" does not.
        telPattern = Pattern.compile("^(1\\d{10})$");
        // Eighteen characters: seventeen digits followed by a digit or X/x, so
        // "12345678901234567X" matches.
        idPattern = Pattern.compile("(^\\d{17}([0-9]|X|x)$)");

        headbarTitle.setText(R.string.login_title);
    }

    @OnClick({R.id.signup_txt, R.id.forget_psw, R.id.login_btn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.forget_psw :
                Intent intent = new Intent(this, ForgetPswActivity.class);
                startActivity(intent);
                break;
            case R.id.signup_txt :
                preregist();
                break;
            case R.id.login_btn :
                // A missing password and an invalid identifier show the same toast; because of
                // short-circuiting, check() is not run, and id is not refreshed, when the password
                // is empty.
                if (!StringUtils.isNotNull(loginPsw.getText().toString()) || !check()) {
                    Toast.makeText(this, R.string.error_info, Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
        }
    }

    private boolean check() {
        if (StringUtils.isNotNull(loginId.getText().toString())) {
            // Removes every whitespace character, so "123 4567 8901" becomes "12345678901" and
            // passes telPattern; id is overwritten even when the match then fails.
            id = loginId.getText().toString().replaceAll("\\s*", "");
            if (telPattern.matcher(id).matches() || idPattern.matcher(id).matches()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private void preregist() {
        // The message is set before the request because the same dialog is passed to BaseObserver
        // below.
        progressDialog.setMessage("正在获取控件信息");
        widgetVersion = MyApplication.getWidgetVersion();
        // If either widget version is missing, a toast is shown and no request is made.
        if (!StringUtils.isNotNull(widgetVersion.getCardVersion()) ||
                !StringUtils.isNotNull(widgetVersion.getPicVersion())) {
            Toast.makeText(this, "获取控件版本失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Parameter parameter = ParameterUtil.getParameterWithData(widgetVersion);
        RetrofitManager.getInstance()
                .getRandomNum(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RandomNumber>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(RandomNumber randomNumber) {
                        // The random-number body is not read; success alone moves on, and finish
                        // removes the login screen from the back stack.
                        Intent intent = new Intent(LoginActivity.this, SignupTelActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void login() {
        Login login = new Login();
        // Sends the whitespace-stripped identifier stored by check(), while the password is sent
        // exactly as typed.
        login.setLogin(id);
        login.setPassword(loginPsw.getText().toString());

        Parameter parameter = ParameterUtil.getParameterWithData(login);
        progressDialog.setMessage("正在登录...");
        RetrofitManager.getInstance(15)
                .login(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginInfoJson>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(LoginInfoJson loginInfoJson) {
                        // The whole response is handed to LoginManager before the screen closes.
                        LoginManager.getInstance().login(loginInfoJson);
                        finish();
                    }

                    @Override
                    public void onHandleError() {
                        // On a server-reported error, LoginManager.logout is called and the screen
                        // stays open for another attempt.
                        LoginManager.getInstance().logout();
                    }
                });
    }
}
