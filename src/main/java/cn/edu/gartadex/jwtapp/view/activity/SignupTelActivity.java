/*
 * Collects a phone number, SMS code and password for the first signup step. Requesting a code
 * stores the request time in MyApplication.codeTime and starts a 60-second countdown that keeps
 * the code button disabled. If the screen is reopened within that minute, onCreate resumes the
 * countdown from the stored time. Focus changes check each field as the user leaves it. The next
 * button checks all fields locally, verifies the code with the server, then opens SignupIdActivity
 * with the phone and password, and closes this screen when that activity returns RESULT_OK.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Telephone;
import cn.edu.gartadex.jwtapp.bean.VerifyCode;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;
import cn.edu.gartadex.jwtapp.util.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class SignupTelActivity extends BaseActivity {

    @BindView(R.id.signup_tel)
    EditText signupTel;
    @BindView(R.id.signup_authcode)
    EditText signupAuthcode;
    @BindView(R.id.signup_psw)
    EditText signupPsw;
    @BindView(R.id.confirm_psw)
    EditText confirmPsw;
    @BindView(R.id.signup_next)
    Button signupNext;
    @BindView(R.id.get_authcode_btn)
    Button getAuthcodeBtn;
    @BindView(R.id.psw_hint)
    TextView pswHint;
    @BindView(R.id.psw_error)
    TextView pswError;
    /**
     * telPattern accepts exactly 11 digits starting with 1. pswPattern accepts 8 to 18 characters:
     * the first must be a letter or digit, the rest letters, digits or underscores.
     */
    private Pattern telPattern, pswPattern;
    /**
     * tel is the whitespace-stripped number from the last isTelMatch call. psw and confirm are
     * refreshed from the password fields on every focus change and in isPsw.
     */
    private String tel, psw, confirm;
    /**
     * Holds the running countdown so onDestroy can cancel it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the base-class header views are used only
        // after that call.
        setContentView(R.layout.activity_signup_tel);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.register_first);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        telPattern = Pattern.compile("^(1\\d{10})$");
        pswPattern = Pattern.compile("^[a-zA-Z0-9]\\w{7,17}$");
        // Resumes a countdown left from an earlier code request. If the stored request time is
        // under 60 s old, the timer runs only for the remainder; for example, a request made 45 s
        // ago gives a 15 000 ms timer.
        if (StringUtils.isNotNull(MyApplication.codeTime)) {
            Date normalTime = TimeUtil.getTime(MyApplication.codeTime);
            Date nowTime = TimeUtil.getTime(TimeUtil.getNow());
            long time;
            if ((time = nowTime.getTime() - normalTime.getTime()) < 60 * 1000) {
                timer = new CountDownTimer(60 * 1000 - time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division turns the remaining milliseconds into whole seconds,
                        // which are passed in parentheses as the format argument of the button
                        // label.
                        String second = "(" + millisUntilFinished / 1000 + ")";
                        getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), second));
                        getAuthcodeBtn.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        // An empty argument removes the count from the label once the wait ends.
                        String second = "";
                        getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), second));
                        getAuthcodeBtn.setEnabled(true);
                    }
                };
                timer.start();
            }
        }
    }

    //获取验证码和下一步的按钮点击
    @OnClick({R.id.get_authcode_btn, R.id.signup_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.get_authcode_btn:
                // isTelMatch also stores the cleaned number in tel, which the code request and the
                // later next-step check both use.
                if (isTelMatch()) {
                    // Recorded app-wide before the request so that a reopened screen can resume
                    // the countdown.
                    MyApplication.codeTime = TimeUtil.getNow();
                    getVerifyCode();
                    // Next stays disabled until the code request succeeds; getVerifyCode
                    // re-enables it.
                    signupNext.setEnabled(false);
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String second = "(" + millisUntilFinished / 1000 + ")";
                            getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), second));
                            getAuthcodeBtn.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            String second = "";
                            getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), second));
                            getAuthcodeBtn.setEnabled(true);
                        }
                    };
                    timer.start();
                } else {
                    Toast.makeText(SignupTelActivity.this, "请先填写正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.signup_next:
                // The code is sent to the server only when the local checks pass, and success
                // there moves on to SignupIdActivity.
                if (isDataFit()) {
                    checkCode();
                } else Toast.makeText(SignupTelActivity.this, "请填写正确的信息", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @OnFocusChange({R.id.signup_tel, R.id.signup_psw, R.id.confirm_psw})
    public void match(View view, boolean focused) {
        // Both password fields are read on every focus change, including the phone field's, so the
        // comparisons below always use the current text.
        confirm = confirmPsw.getText().toString();
        psw = signupPsw.getText().toString();
        switch (view.getId()) {
            case R.id.signup_tel:
                // Checks run only when a field loses focus, and an empty phone field is left
                // without an error.
                if (!focused) {
                    if (StringUtils.isNotNull(signupTel.getText().toString())) {
                        if (!isTelMatch())
                            signupTel.setError("请输入正确的手机号");
                        else signupTel.setError(null);
                    }
                }
                break;
            case R.id.signup_psw:
                if (!focused) {
                    if (StringUtils.isNotNull(psw)) {
                        if (!pswPattern.matcher(psw).matches()) signupPsw.setError(getString(R.string.psw_hint));
                        else {
                            // With a valid password, the strength hint is set, and the
                            // confirmation is compared only if something has been typed into it.
                            setHint();
                            if (StringUtils.isNotNull(confirm) && !psw.equals(confirm)) {
                                confirmPsw.setError("两次密码不一致");
                                pswError.setText("两次密码不一致");
                            } else {
                                pswError.setText(null);
                                confirmPsw.setError(null);
                                signupPsw.setError(null);
                            }
                        }
                    } else {
                        // Clearing the password also clears the strength hint and the mismatch
                        // message.
                        pswError.setText(null);
                        pswHint.setText(null);
                    }
                }
                break;
            case R.id.confirm_psw:
                if (!focused) {
                    if (StringUtils.isNotNull(confirm)) {
                        // confirm is compared to psw as typed, whether or not psw passes
                        // pswPattern.
                        if (!confirm.equals(psw)) {
                            confirmPsw.setError("两次密码不一致");
                            pswError.setText("两次密码不一致");
                        } else {
                            confirmPsw.setError(null);
                            pswError.setText(null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Maps checkPsw's level to a strength label; level 3 clears the label.
     */
    private void setHint() {
        switch (checkPsw()) {
            case 0:
                pswHint.setText("密码强度: 弱");
                break;
            case 1:
                pswHint.setText("密码强度: 中");
                break;
            case 2:
                pswHint.setText("密码强度:　强");
                break;
            case 3:
                pswHint.setText(null);
                break;
        }
    }

    private int checkPsw() {
        // The tests run in order and the first match wins. "12345678" or "abcdefgh" gives 0;
        // "1234_567", "abc_defg" or "abc12345" gives 1. "abc_1234" mixes letters, digits and
        // underscore, so it fails every earlier test and gives 2.
        if (psw.matches("^[0-9]+$")) return 0;
        if (psw.matches("^[a-zA-Z]+$")) return 0;
        if (psw.matches("^[0-9_]+$")) return 1;
        if (psw.matches("^[a-zA-Z_]+$")) return 1;
        if (psw.matches("^[a-zA-Z0-9]+$")) return 1;
        if (psw.matches("^[a-zA-Z0-9_]+$")) return 2;
        // A password containing any character other than a letter, digit or underscore gets 3.
        return 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one checkCode uses to start SignupIdActivity, and a RESULT_OK from
        // it closes this screen as well.
        if (requestCode == 1 && resultCode == RESULT_OK) finish();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from writing to the button after the activity is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    //获取验证码
    private void getVerifyCode() {
        // The request carries tel as captured by isTelMatch, with type 0.
        Telephone telephone = new Telephone();
        telephone.setTelephone(tel);
        telephone.setType(0);
        RetrofitManager.getInstance(50)
                .getVerifyCode(ParameterUtil.getParameterWithData(telephone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, null) {
                    @Override
                    public void onHandleSuccess(Void v) {
                        // Next is re-enabled only when the request succeeds.
                        signupNext.setEnabled(true);
                    }
                });
    }

    //验证验证码
    private void checkCode() {
        progressDialog.setMessage("正在加载...");
        VerifyCode code = new VerifyCode();
        // If the code field is empty, the method returns here without sending a request.
        if (!StringUtils.isNotNull(signupAuthcode.getText().toString())) return;
        code.setMessageCode(signupAuthcode.getText().toString());
        RetrofitManager.getInstance(15)
                .checkMessageCode(ParameterUtil.getParameterWithData(code))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(Void v) {
                        // The phone and password are handed on under the TELPHONE_NUMBER and PSW
                        // keys. Request code 1 routes the result back to onActivityResult.
                        Intent intent = new Intent(SignupTelActivity.this, SignupIdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(TELPHONE_NUMBER, tel);
                        bundle.putString(PSW, psw);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
    }

    private boolean isTelMatch() {
        // All whitespace is removed before matching, so "123 4567 8901" becomes "12345678901" and
        // matches.
        tel = signupTel.getText().toString().replaceAll("\\s*", "");
        return telPattern.matcher(tel).matches();
    }

    private boolean isPsw() {
        // Both fields must be non-empty; then the password must match pswPattern and equal the
        // confirmation.
        if (StringUtils.isNotNull(confirmPsw.getText().toString()) && StringUtils.isNotNull(signupPsw.getText().toString())) {
            confirm = confirmPsw.getText().toString();
            psw = signupPsw.getText().toString();
            return pswPattern.matcher(psw).matches() && psw.equals(confirm);
        } else return false;
    }
    // 判断输入的内容是否合法
    private boolean isDataFit() {
        // tel is set only by isTelMatch, so the phone field must already have been checked, either
        // by the code button or by losing focus. The check fails if the field has changed since
        // then, for example if it was edited while still focused.
        return tel != null && StringUtils.isNotNull(signupTel.getText().toString()) &&
                tel.equals(signupTel.getText().toString().replaceAll("\\s*", "")) && isPsw();
    }


    /**
     * Bundle keys under which checkCode passes the phone number and password to SignupIdActivity.
     */
    public static final String TELPHONE_NUMBER = "user tel";
    public static final String PSW = "user psw";

}
