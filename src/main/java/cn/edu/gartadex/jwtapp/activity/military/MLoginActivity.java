/*
 * Logs a user in with mailbox and password. The mailbox field starts with the value saved under
 * "mailBox" in shared preferences. The login button first runs checkInfo. If the input passes, it
 * posts the mailbox, the password and the saved "xClientId" device id, with a progress dialog
 * shown while the request runs. Response code 1 hands the "data" object to UserUtil.loginSuccesss,
 * opens MilitarymainActivity and closes this screen; codes 109 and 145 get their own messages. The
 * checkbox switches the password field between hidden and visible text.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MLoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox cb_eye_close_open;
	private EditText et_passwd, et_telephone;
	private TextView tv_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logins);
		initView();
	}

	private void initView() {
		tv_register = (TextView) findViewById(R.id.tv_register);
		et_passwd = (EditText) findViewById(R.id.et_passwd);

		et_telephone = (EditText) findViewById(R.id.et_telephone);
		et_telephone.setText(SharedPreferencesUtil.getString(MLoginActivity.this, "mailBox",""));

		cb_eye_close_open = (CheckBox) findViewById(R.id.cb_eye_close_open);
		cb_eye_close_open.setOnCheckedChangeListener(this);
		tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Going to registration finishes this screen, while the reset link at the next line keeps
		// it on the back stack.
		tv_register.setOnClickListener(v -> {
			startActivity(new Intent(this, MRegisterTwoActivity.class));
			finish();
		});

		findViewById(R.id.tv_login_problem).setOnClickListener(v -> startActivity(new Intent(this, MResetActivity.class)));
		findViewById(R.id.iv_close_login).setOnClickListener(v -> finish());
		findViewById(R.id.btn_login).setOnClickListener(v -> {
			// Both fields are trimmed before checking, and the same trimmed values are read again
			// for the request.
			if (checkInfo(et_telephone.getText().toString().trim(),et_passwd.getText().toString().trim())){
				showProgressDialog("Login in");
				Map<String, String> params = new HashMap<>();
				params.put("mailBox", et_telephone.getText().toString().trim());
				params.put("password", et_passwd.getText().toString().trim());
				// When no client id has been saved, an empty string is sent as lastDeviceUuid.
				String uuid = SharedPreferencesUtil.getString(MLoginActivity.this, "xClientId","");
				params.put("lastDeviceUuid", uuid);
				HTTPUtil.post("https://login-service.example:8443/service/foreignUser/login", params, new HTTPUtil.CallBack() {
					@Override
					public void onSuccess(Response<String> response) {
						// The dialog is hidden before parsing, so it closes on every reply,
						// including unparseable ones.
						hideProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							// optInt gives 0 when "code" is missing, which falls through to the
							// generic failure message.
							if (jsonObject.optInt("code") == 1) {
								// getJSONObject throws if "data" is missing or not an object. The
								// catch below then shows the generic failure and no navigation
								// happens.
								UserUtil.loginSuccesss(jsonObject.getJSONObject("data"));
								startActivity(new Intent(MLoginActivity.this, MilitarymainActivity.class));
								finish();
							} else if (jsonObject.optInt("code") == 109) {
								ToastUtil.showToast("Account Password Check Failed!", Toast.LENGTH_LONG);
							} else if (jsonObject.optInt("code") == 145) {
								ToastUtil.showToast("User Information Auditing!", Toast.LENGTH_LONG);
							}else {
								ToastUtil.showToast("login has failed!", Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							// A malformed body logs the error and shows the generic failure message.
							e.printStackTrace();
							ToastUtil.showToast("login has failed!", Toast.LENGTH_LONG);
						}
					}
					@Override
					public void onError(Response<String> response) {
						// Called for transport or HTTP failures, all of which are reported as a
						// time-out.
						hideProgressDialog();
						ToastUtil.showToast("server time-out\uff01", Toast.LENGTH_LONG);
					}
				});
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Changing the input type moves the cursor, so setSelection puts it back at the end of
			// the text.
			et_passwd.setInputType(InputType.TYPE_CLASS_TEXT);
			et_passwd.setSelection(et_passwd.getText().length());
		} else {
			et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_passwd.setSelection(et_passwd.getText().length());
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing only that message. Example: an
	 * empty password with a badly formed mailbox reports only the empty password. The first
	 * argument is checked as an email address.
	 */
	private boolean checkInfo(String phone,String pwd){
		if (TextUtils.isEmpty(phone)){
			ToastUtil.showToast("Mailbox cannot be empty\uff01", Toast.LENGTH_LONG);
			return false;
		}else if (TextUtils.isEmpty(pwd)){
			ToastUtil.showToast("Password cannot be empty\uff01", Toast.LENGTH_LONG);
			return false;
		}else if (!AppUtills.isEmail(phone)){
			ToastUtil.showToast("The mailbox format is incorrect\uff01", Toast.LENGTH_LONG);
			return false;
		}else if (!PatternUtil.testPassword(pwd)){
			ToastUtil.showToast("Password must be 6 to 18 digits combined with letters\uff01", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
}
