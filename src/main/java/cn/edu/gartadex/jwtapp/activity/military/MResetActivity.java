/*
 * Resets the account password by email. Tapping the code button posts the mailbox to a mail code
 * endpoint; response code 1 disables the button and starts a java.util.Timer countdown that shares
 * the fields timer and second with onDestroy. The submit button needs that tap first (isdown),
 * validates mailbox, new password and code, then posts all three. Response code 1 opens the login
 * screen and finishes every activity; other codes show a toast, and onDestroy cancels any running
 * timer.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.account.AccontBaseActvity;
import cn.edu.gartadex.jwtapp.activity.account.AppManager;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MResetActivity extends AccontBaseActvity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout ll_go_login;
    private EditText et_email, et_passwd, et_verification_code;
    private TextView btn_get_verification_code;
    private CheckBox cbEyeCloseOpen;
    /**
     * Turns true on the code button tap, before the email is validated or a code is sent.
     */
    private boolean isdown = false;
    /**
     * Replaced by a new Timer each time a code is sent; cancelled at zero or in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; put back to 60 when it reaches 0.
     */
    private int second = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        initView();

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops further ticks, so none post UI updates after the activity is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        ll_go_login = findViewById(R.id.ll_go_login);
        et_email = findViewById(R.id.et_email);
        et_passwd = findViewById(R.id.et_passwd);
        btn_get_verification_code = findViewById(R.id.btn_get_verification_code);
        et_verification_code = findViewById(R.id.et_verification_code);
        cbEyeCloseOpen = findViewById(R.id.cb_eye_close_open);
        cbEyeCloseOpen.setOnCheckedChangeListener(this);


        ll_go_login.setOnClickListener(v -> {
            // Unlike the code-sent path, this keeps the reset screen on the back stack.
            startActivity(new Intent(MResetActivity.this, MLoginActivity.class));
        });

        findViewById(R.id.btn_register).setOnClickListener(v -> {

            if (!isdown) {
                ToastUtil.showToast("Get the authentication code first！", 1);
            } else {
                String email = et_email.getText().toString().trim();
                String passwd = et_passwd.getText().toString().trim();
                String verCode = et_verification_code.getText().toString().trim();
                // The same ordered checks as registration; only the first failure is toasted.
                if (checkInfo(email, passwd, verCode)) {
                    // The dialog reuses the code request label; both callbacks hide it first.
                    showProgressDialog("Verification Code Acquisition");
                    Map<String, String> map = new HashMap();
                    map.put("mailBox", email);
                    map.put("password", passwd);
                    map.put("mailCode", verCode);

                    HTTPUtil.post("https://app.example:8443/portal/foreignUser/updatePassword", map, new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            hideProgressDialog();
                            String json = response.body();
                            try {

                                JSONObject jsonObject = new JSONObject(json);
                                // getInt throws when "code" is missing, so that case ends in the
                                // catch with the failure toast. The optInt calls below therefore
                                // always see a code that is present.
                                int code = jsonObject.getInt("code");
                                if (code == 1) {
                                    // The login screen is started before finishAllActivity clears
                                    // the stack.
                                    startActivity(new Intent(MResetActivity.this, MLoginActivity.class));
                                    AppManager.getAppManager().finishAllActivity();
                                } else if (jsonObject.optInt("code") == 143) {
                                    ToastUtil.showToast("Verification code does not exist!", 1);
                                } else if (jsonObject.optInt("code") == 144) {
                                    ToastUtil.showToast("Verification Code Failure!", 1);
                                }else if (jsonObject.optInt("code") == 145) {
                                    ToastUtil.showToast("User Information Auditing!", 1);
                                } else {
                                    ToastUtil.showToast("reset has failed!", 1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("reset has failed!", 1);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {

                            hideProgressDialog();
                            ToastUtil.showToast("server time-out！", 1);
                        }
                    });
                }

            }

        });

        //获取验证码
        findViewById(R.id.btn_get_verification_code).setOnClickListener(v -> {
            isdown = true;
            getVerificationCode();
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // A true b shows plain text and a false b restores the password variation; setSelection
        // keeps the caret at the end after the type change.
        if (b) {
            et_passwd.setInputType(InputType.TYPE_CLASS_TEXT);
            et_passwd.setSelection(et_passwd.getText().length());
        } else {
            et_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_passwd.setSelection(et_passwd.getText().length());
        }
    }

    private boolean checkInfo(String mail, String passwd, String verCode) {
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.showToast("Mailbox cannot be empty！", 1);
            return false;
        }
        if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showToast("Password cannot be empty！", 1);
            return false;
        }
        if (!AppUtills.isEmail(mail)) {
            ToastUtil.showToast("The mailbox format is incorrect！", 1);
            return false;
        }
        if (!PatternUtil.testPassword(passwd)) {
            ToastUtil.showToast("assword must be 6 to 18 digits combined with letters！", 1);
            return false;
        }
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.showToast("Verification code cannot be empty！", 1);
            return false;
        }
        return true;
    }

    /**
     * Email-only check run before asking for a code.
     */
    private boolean checkInfo(String mail) {
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.showToast("Mailbox cannot be empty！", 1);
            return false;
        }

        if (!AppUtills.isEmail(mail)) {
            ToastUtil.showToast("The mailbox format is incorrect！", 1);
            return false;
        }
        return true;

    }


    private void getVerificationCode() {

        String mail = et_email.getText().toString().trim();
        String passwd = et_passwd.getText().toString().trim();
        if (checkInfo(mail)) {
            showProgressDialog("Verification Code Acquisition");
            Map<String, String> map = new HashMap();
            map.put("mailBox", mail);
            HTTPUtil.post("https://app.example:8443/portal/foreignUser/getMailCode", map, new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    hideProgressDialog();
                    String json = response.body();
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        // Only code 1 starts the countdown; 141 toasts and any other code, or a
                        // body that fails to parse, only hides the dialog.
                        if (code == 1) {
                            ToastUtil.showToast("Verification code sent successfully！", 0);
                            // Disabled here and enabled again only when the countdown reaches
                            // zero.
                            btn_get_verification_code.setEnabled(false);
                            downCount();
                        } else if (code == 141) {
                            ToastUtil.showToast("Mailbox already exists！", 1);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {

                    hideProgressDialog();
                    ToastUtil.showToast("server time-out！", 1);
                }
            });
        }
    }


    private void downCount() {
        // A new Timer is needed each time, because a cancelled java.util.Timer cannot schedule
        // again.
        timer = new Timer();

        // With no delay and a 1000 ms period, ticks show "60s" down to "2s". The 60th tick, about
        // 59 seconds in, sets "1s" and then drops second to 0 in the same runnable, so the timer
        // is cancelled and the button restored at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so every button change is posted to
                // the UI thread.
                runOnUiThread(() -> {
                    btn_get_verification_code.setTextColor(getResources().getColor(R.color.colorHint));
                    btn_get_verification_code.setText(second + "s");
                    second--;
                    if (second == 0) {
                        timer.cancel();
                        second = 60;
                        btn_get_verification_code.setTextColor(getResources().getColor(R.color.colorInputText));
                        // The label comes from a string resource here rather than a literal.
                        btn_get_verification_code.setText(R.string.register_get_verification_code);
                        btn_get_verification_code.setEnabled(true);
                    }
                });

            }
        }, 0, 1000);
    }

}
