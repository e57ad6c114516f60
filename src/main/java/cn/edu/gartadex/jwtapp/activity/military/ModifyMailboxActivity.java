/*
 * A form for changing the account's mailbox: the user first asks for a verification code to be
 * sent to the entered address, then submits the address, code and password along with the stored
 * token. Both requests go through HTTPUtil.post, with a progress dialog shown before the call and
 * hidden first thing in either callback. The numeric "code" in the JSON reply decides which toast
 * appears. On success the Users data is reset and the login screen opens, so the user has to sign
 * in again.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改邮箱页面
 */

public class ModifyMailboxActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlTitleBar;
    private RelativeLayout rlBack;
    private TextView tv;
    private EditText et1;
    private EditText et2;
    private EditText et3;
    /**
     * Submit button for the mailbox change.
     */
    private Button btnGoPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        initView();
        init();
    }

    private void initView() {
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tv = (TextView) findViewById(R.id.tv);
        et1 = (EditText) findViewById(R.id.et_1);
        et2 = (EditText) findViewById(R.id.et_2);
        et3 = (EditText) findViewById(R.id.et_3);
        btnGoPay = (Button) findViewById(R.id.btn_go_pay);
    }

    private void init() {
        rlBack.setOnClickListener(this);
        tv.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv:
                //发送验证码
                String mailboxS = et1.getText().toString().trim();
                if (TextUtils.isEmpty(mailboxS)) {
                    ToastUtil.showToast("Please enter mailbox！", 1);
                } else {
                    sendCode(mailboxS);
                }
                break;
            case R.id.btn_go_pay:
                //修改邮箱
                String mailboxS2 = et1.getText().toString().trim();
                String codeS = et2.getText().toString().trim();
                String passwordS = et3.getText().toString().trim();
                // Fields are checked in order and the first failure stops the submit; checkInfo
                // shows its own toast as well, before the one below.
                if (TextUtils.isEmpty(mailboxS2)) {
                    ToastUtil.showToast("Please enter new mailbox！", 1);
                } else if (TextUtils.isEmpty(codeS)) {
                    ToastUtil.showToast("Please enter the verification code！", 1);
                } else if (!checkInfo(passwordS)) {
                    ToastUtil.showToast("Please enter the password！", 1);
                } else {
                    modifyMailbox(mailboxS2, codeS, passwordS);
                }
                break;
        }
    }

    //发送验证码
    private void sendCode(String email) {
        showProgressDialog("Send Verification Code");
        Map params = new HashMap<>();
        params.put("mailBox", email);
        HTTPUtil.post("https://api.games-portal.example:8443/portal/foreignUser/getMailCode", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                String s = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-numeric "code" makes getInt throw JSONException, which is
                    // handled below as a failed send.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        ToastUtil.showToast("Send Successful!", 0);
                    } else if (code == 145) {
                        ToastUtil.showToast("In user auditing, authentication code cannot be sent!", 1);
                    } else {
                        ToastUtil.showToast("Send Failed!", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("Send Failed!", 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("server time-out！!", 1);
            }
        });
    }

    //修改邮箱
    private void modifyMailbox(String email, String code, String password) {
        showProgressDialog("Modify Mailbox");
        Map params = new HashMap<>();
        params.put("mailBox", email);
        params.put("mailCode", code);
        params.put("password", password);
        // The token comes from the Users singleton, which the main screen only lets this page open
        // when it is non-empty.
        params.put("token", Users.getInstance().getToken());
        HTTPUtil.post("https://api.games-portal.example:8443/portal/foreignUser/updatePassword", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                String s = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        ToastUtil.showToast("Modify Mailbox Successful!", 0);
                        // User data is cleared before the login screen opens, and finish stops
                        // back navigation from returning to this form.
                        Users.getInstance().resetUser();
                        startActivity(new Intent(ModifyMailboxActivity.this, MLoginActivity.class));
                        finish();
                    } else if (code == 142) {
                        ToastUtil.showToast("Mailbox does not exist!", 1);
                    } else if (code == 143) {
                        ToastUtil.showToast("Verification code does not exist!", 1);
                    } else if (code == 144) {
                        ToastUtil.showToast("Verification code failure!", 1);
                    } else {
                        // Any code not listed above gets the same message as a network error.
                        ToastUtil.showToast("server time-out！", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("server time-out！", 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("server time-out！", 1);
            }
        });
    }

    //检查密码格式是否正确
    private boolean checkInfo(String password) {
        // Empty input is checked first, then the format through PatternUtil.testPassword; each
        // failing case shows its own toast and returns false.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("Password cannot be empty！", 1);
            return false;
        }
        else if (!PatternUtil.testPassword(password)) {
            ToastUtil.showToast("Password must be 6 to 18 digits combined with letters！", 1);
            return false;
        } else {
            return true;
        }
    }

}
