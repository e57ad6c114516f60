/*
 * Lets the signed-in user change their password. A tap on the button checks the old and new
 * passwords with checkInfo, then requires the new password and its confirmation to match after
 * trimming. It then posts the user's mailbox and all three fields. A progress dialog is shown
 * before the request and hidden in both callbacks. Reply code 1 clears the user and opens the
 * login screen, 112 reports a wrong old password, and any other code reports a failure.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ChangePWDActivity extends BaseActivity {

    private RelativeLayout rlTitleBar;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText et1, et2, et3;
    private Button btnGoPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd_m);
        initView();
    }

    private void initView() {
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        et1 = (EditText) findViewById(R.id.et_1);
        et2 = (EditText) findViewById(R.id.et_2);
        et3 = (EditText) findViewById(R.id.et_3);
        btnGoPay = findViewById(R.id.btn_go_pay);

        rlBack.setOnClickListener(v -> {
            finish();

        });
        btnGoPay.setOnClickListener(v -> {
            // Checks stop at the first failure, so only one toast shows; the old password must
            // pass the same rules as the new one.
            if (!checkInfo(et1.getText().toString().trim())) {
                return;
            }
            if (!checkInfo(et2.getText().toString().trim())) {
                return;
            }
            // The confirmation field is not passed to checkInfo, but it must equal the new
            // password, so it meets the same rules.
            if (!et2.getText().toString().trim().equals(et3.getText().toString().trim())) {
                ToastUtil.showToast("Inconsistent passwords！", Toast.LENGTH_LONG);
                return;
            }
            showProgressDialog("Verification Code Acquisition");
            Map<String, Object> map = new HashMap<>();
            // The account is picked by the mailbox stored in the Users singleton, not by anything
            // typed on this screen.
            map.put("mailBox", Users.getInstance().getMailBox());
            map.put("oldPassword", et1.getText().toString().trim());
            map.put("newPassword", et2.getText().toString().trim());
            map.put("newTwoPassword", et3.getText().toString().trim());
            HTTPUtil.post("https://app.backend.example:8443/service/foreignUser/modifyPassword", map, new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> stringResponse) {
                    hideProgressDialog();
                    String responseData = stringResponse.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseData);
                        // getInt throws if "code" is missing; the catch below shows a toast.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            ToastUtil.showToast("Change Password Successful!", Toast.LENGTH_SHORT);
                            // After a change the stored user is cleared and login is opened, and
                            // finish takes this screen off the back stack, so Back does not return
                            // to it.
                            Users.getInstance().resetUser();
                            startActivity(new Intent(ChangePWDActivity.this, MLoginActivity.class));
                            finish();
                        } else if(jsonObject.optInt("code")==112){
                            ToastUtil.showToast("Primitive password error!", Toast.LENGTH_LONG);
                        }else {
                            ToastUtil.showToast("reset has failed!", Toast.LENGTH_LONG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("Unrecognised server reply, password change not confirmed!", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onError(Response<String> stringResponse) {
                    hideProgressDialog();
                    ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
                }
            });
        });
    }

    /**
     * Used for both the old and the new password. The empty check comes first, so blank input gets
     * its own message before the PatternUtil.testPassword check.
     */
    private boolean checkInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("Password cannot be empty！", Toast.LENGTH_LONG);
            return false;
        } else if (!PatternUtil.testPassword(text)) {
            ToastUtil.showToast("Password must be 6 to 18 digits combined with letters！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
