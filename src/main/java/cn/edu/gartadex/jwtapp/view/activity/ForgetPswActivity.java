/*
 * Checks with an SMS code that the user owns a phone number, for one of two flows chosen by the
 * boolean extra "changetel". Without that extra, a correct code leads to the QA screen for a
 * password change. With it, the number becomes the account's new phone, the user is logged out and
 * is asked whether to log in. The get-code button is locked for 60 seconds by a CountDownTimer,
 * and the request time is kept in MyApplication.codeTime so that reopening the screen resumes the
 * remaining wait. isTelMatch stores the cleaned number in tel, which later steps send and compare
 * against.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.TelCodeJson;
import cn.edu.gartadex.jwtapp.bean.Telephone;
import cn.edu.gartadex.jwtapp.bean.VerifyCode;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;
import cn.edu.gartadex.jwtapp.util.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class ForgetPswActivity extends BaseActivity {
    @BindView(R.id.forget_psw_tel)EditText telEdt;
    @BindView(R.id.forget_psw_code)EditText codeEdt;
    @BindView(R.id.forger_psw_get_code)Button getAuthcodeBtn;
    @BindView(R.id.forget_psw_next)Button nextBtn;
    private Pattern telPattern;
    /**
     * The last number that passed isTelMatch, with whitespace stripped; this is the value sent,
     * not the raw text.
     */
    private String tel;
    private AlertDialog.Builder builder;
    private boolean isTel;
    /**
     * Kept so that onDestroy can cancel whichever countdown is running.
     */
    private CountDownTimer codeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_psw);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.forget_psw_verify_tel);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        // Matches exactly eleven digits starting with 1, checked after whitespace is removed.
        telPattern = Pattern.compile("^(["+"1" + "]\\d{" + 10 + "})$");
        if (StringUtils.isNotNull(MyApplication.codeTime)) {

            Date pastTime = TimeUtil.getTime(MyApplication.codeTime);
            Date nowTime = TimeUtil.getTime(TimeUtil.getNow());
            //得到毫秒数
            long difTime = nowTime.getTime() - pastTime.getTime();

            // Example: a code requested 20000 ms ago leaves a 40000 ms countdown. Once 60000 ms or
            // more have passed, no timer is created and the button keeps its layout state.
            if (difTime < 60000) {
                codeTimer = new CountDownTimer(60000 - difTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors, so 39999 ms left shows 39.
                        long count = millisUntilFinished / 1000;
                        getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), "(" + count + ")"));
                        getAuthcodeBtn.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), ""));
                        getAuthcodeBtn.setEnabled(true);
                    }
                }.start();
            }
        }
        // True means the change-phone flow; the flag also picks the SMS type and the action behind
        // the next button.
        isTel = getIntent().getBooleanExtra("changetel",false);
        if(isTel) {
            nextBtn.setText("确定");
        }


    }

    @Override
    protected void onDestroy() {
        // Stops ticks from updating the button after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.forger_psw_get_code, R.id.forget_psw_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forger_psw_get_code:
                if(isTelMatch()) {
                    // The time is stored before the request, so the lockout starts whether or not
                    // sending succeeds.
                    MyApplication.codeTime = TimeUtil.getNow();
                    getVerifyCode();
                    // Next stays disabled until the server confirms the code was sent;
                    // getVerifyCode re-enables it.
                    nextBtn.setEnabled(false);
                    codeTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long count = millisUntilFinished / 1000;
                            getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), "(" + count + ")"));
                            getAuthcodeBtn.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            getAuthcodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), ""));
                            getAuthcodeBtn.setEnabled(true);
                        }
                    }.start();
                }else{
                    Toast.makeText(this, "请先填写正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.forget_psw_next:
                // isDataFit only confirms that the number was not edited since it was last
                // validated. The code field is checked inside changeTel and checkCode, which send
                // nothing and show no message when it is empty.
                if(isDataFit()) {
                    if(isTel){
                        changeTel();
                    }else{
                        checkCode();
                    }

                }else{
                    Toast.makeText(this, "请填写正确的信息", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
        }
    }

    /**
     * Runs when the phone field loses focus. Besides setting the inline error, it refreshes tel
     * through isTelMatch; empty text is left without an error.
     */
    @OnFocusChange(R.id.forget_psw_tel)
    public void match(boolean focus){
        if(!focus && StringUtils.isNotNull(telEdt.getText().toString())){
            if(!isTelMatch()) {
                telEdt.setError("请输入正确的手机号");
            }else{
                telEdt.setError(null);
            }
        }
    }

    private void getVerifyCode(){
        Telephone tp = new Telephone();
        tp.setTelephone(tel);
        if(isTel){
            // The type sent is 0 in the change-phone flow and 1 otherwise.
            tp.setType(0);
        }else{
            tp.setType(1);
        }

        RetrofitManager.getInstance(50).getVerifyCode(ParameterUtil.getParameterWithData(tp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this,null) {
                    // Only success is overridden, so after a failed send Next stays disabled until
                    // a later request succeeds.
                    @Override
                    public void onHandleSuccess(Void t) {
                        nextBtn.setEnabled(true);
                    }
                });
    }

    private void changeTel(){
        progressDialog.setMessage("正在验证手机号...");
        if (StringUtils.isNotNull(codeEdt.getText().toString())) {
            TelCodeJson telCodeJson = new TelCodeJson();
            telCodeJson.setTelephone(tel);
            telCodeJson.setMessageCode(codeEdt.getText().toString());
            RetrofitManager.getInstance(15).changeTel(ParameterUtil.getParameterWithData(telCodeJson)).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<Void>(this,progressDialog) {
                        @Override
                        public void onHandleSuccess(Void t) {
                            // The session is ended before asking, so both dialog choices leave the
                            // user logged out.
                            LoginManager.getInstance().logout();
                            showDialog();

                        }

                        @Override
                        public void onHandleError() {
                            Toast.makeText(ForgetPswActivity.this, "手机号修改失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }
    private void checkCode(){
        progressDialog.setMessage("正在验证手机号...");
        VerifyCode verifyCode = new VerifyCode();
        if (StringUtils.isNotNull(codeEdt.getText().toString())) {
            verifyCode.setMessageCode(codeEdt.getText().toString());
            RetrofitManager.getInstance(15).checkMessageCode(ParameterUtil.getParameterWithData(verifyCode)).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<Void>(this,progressDialog) {
                        @Override
                        public void onHandleSuccess(Void t) {
                            // tel and FROM_CHANGE_PSW tell the QA screen which number and flow it
                            // continues, and this screen then closes.
                            Intent intent = new Intent(ForgetPswActivity.this, QAActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("tel",tel);
                            bundle.putInt(QAActivity.FROM_WHICH,QAActivity.FROM_CHANGE_PSW);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });
        }


    }

    private boolean isTelMatch(){

        // The pattern removes every whitespace character, so spaces typed between digit groups do
        // not fail the match.
        tel = telEdt.getText().toString().replaceAll("\\s*","");
        if(telPattern.matcher(tel).matches()){
            return true;
        }else{
            return false;
        }
    }

    private boolean isDataFit(){
        // tel is null until isTelMatch has run once, through a code request or a focus loss.
        if(tel == null){
            return false;
        }
        // Example: a code is requested for one number and the field is then edited to another. The
        // cleaned text no longer equals tel, so nothing is sent.
        if(StringUtils.isNotNull(telEdt.getText().toString()) && tel.equals(telEdt.getText().toString().replaceAll("\\s*",""))){
            return true;
        }else {
            return false;
        }
    }

    private void showDialog(){
        // Cancel goes to MainActivity and confirm goes to LoginActivity; both close this screen.
        builder = new AlertDialog.Builder(this)
                .setMessage("手机号修改成功，请问您要现在登录吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ForgetPswActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ForgetPswActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                            // Reacting only to the release keeps one back press from firing twice,
                            // once on key down and once on key up.
                            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                Intent intent = new Intent(ForgetPswActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        // Every key is consumed, so back never dismisses the dialog by itself.
                        // With outside touches also disabled, the user leaves only through these
                        // three paths.
                        return true;
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
