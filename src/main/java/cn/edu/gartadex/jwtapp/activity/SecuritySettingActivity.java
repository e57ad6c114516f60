/*
 * Shows the security settings screen, with an entry to change the text password, a
 * gesture-password switch and an entry to change the gesture. Each onResume syncs the switch and
 * the change row with the User isGestured flag, where 0 means off and 1 means on. Turning the
 * switch on while the flag is 0 opens GestureSetActivity. Turning it off while the flag is 1 hides
 * the change row and posts a close request, whose reply updates the flag before the switch is
 * synced again. Both change entries go through FaceHintActivity first when the real-name level is
 * 2.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全维护界面
 */
public class SecuritySettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SecuritySettingActivity";
	private RelativeLayout rlBack;
	private RelativeLayout rlChangePassword;
	// 手势密码
	private Switch switchGesture;
	private RelativeLayout rlGestureChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//初始化手势开关状态及按钮显示
		initSwitchGesture();
	}

	/**
	 * 加载界面布局
	 */
	private void initView() {
		setContentView(R.layout.activity_security_setting);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlChangePassword = (RelativeLayout) findViewById(R.id.rl_change_password);
		switchGesture = (Switch) findViewById(R.id.switch_gesture);
		rlGestureChange = (RelativeLayout) findViewById(R.id.rl_gesture_change);
	}

	/**
	 * 初始化手势开关状态及按钮显示
	 */
	private void initSwitchGesture() {
		// Only 0 and 1 are handled, so any other flag value leaves the switch and the change row
		// as they were.
		switch (User.getInstance().getIsGestured()) {
			// 未开启
			case 0:
				switchGesture.setChecked(false);
				rlGestureChange.setVisibility(View.GONE);
				break;
			// 已开启
			case 1:
				switchGesture.setChecked(true);
				rlGestureChange.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 监听界面元素状态
	 */
	private void initListener() {
		rlBack.setOnClickListener(this);
		rlChangePassword.setOnClickListener(this);
		rlGestureChange.setOnClickListener(this);
		// 手势开关按钮
		switchGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// setChecked in initSwitchGesture also fires this listener, and the flag checks make
			// those calls do nothing. If the user turns the switch on and then leaves
			// GestureSetActivity without saving, the flag stays 0 and onResume turns the switch
			// back off.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 打开手势
				if (isChecked && User.getInstance().getIsGestured() == 0) {
					//进入手势密码设置界面
					startActivity(new Intent(SecuritySettingActivity.this, GestureSetActivity.class));
				}
				//关闭手势
				if (!isChecked && User.getInstance().getIsGestured() == 1) {
					//隐藏手势修改按钮
					rlGestureChange.setVisibility(View.GONE);
					//向服务器发送手势解除请求
					SecuritySettingActivity.this.closeGesture();
				}
			}
		});
	}

	/**
	 * 关闭手势
	 */
	private void closeGesture() {
		// The dialog is shown before the request, and both callbacks hide it.
		showProgressDialog("手势密码关闭中");
		Map<String, Object> data = new HashMap<>();
		Parameter<Map> parameter = new Parameter<>();
		// 设置解析必要参数
		parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
		parameter.setToken(User.getInstance().getToken());
		parameter.setData(data);
		// 发送请求
		HTTPUtil.post("https://app.service.example:8443/app/user/v2/userCloseGesture",
				ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
			@Override
			public void onSuccess(Response<String> response) {
				hideProgressDialog();
				// The response is handled before syncing, so a success (flag set to 0) leaves the
				// switch off. Any other code leaves the flag at 1, which turns the switch back on
				// and shows the change row again.
				handleCloseGestureResponse(response);
				initSwitchGesture();
			}

			@Override
			public void onError(Response<String> response) {
				hideProgressDialog();
				ToastUtil.showToast("服务器超时！", 1);
				// The flag is unchanged on error, so this call flips the switch back on.
				initSwitchGesture();
			}
		});
	}

	/**
	 * 处理服务器回应
	 *
	 * @param response
	 */
	private void handleCloseGestureResponse(Response<String> response) {
		// The body must be a JSON object with an integer "code". A malformed body or a missing
		// code is only printed, and the flag stays as it was.
		try {
			String body = response.body();
			JSONObject resp = new JSONObject(body);
			// -1：重新登录 1：操作成功 100：请求体格式异常
			switch (resp.getInt("code")) {
				// The login screen opens on top, and this screen is not finished.
				case -1:
					// 重新登录
					startActivity(new Intent(this, LoginActivity.class));
					break;
				case 1:
					// 操作成功
					//设置手势按钮已关闭的显示状态
					User.getInstance().setIsGestured(0);
					// The stored gesture-login preference is cleared along with the in-memory
					// flag.
					SharedPreferencesUtil.putBoolean(this, "isGesturedLogin", false);
					//提示成功信息
					ToastUtil.showToast("手势密码关闭成功！", 0);
					break;
				// Code 100 is only logged, and codes not listed here are ignored.
				case 100:
					// 异常
					LogUtil.e(TAG, "请求体JSON字符串格式异常！");
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按钮监听事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				// 关闭当前界面
				finish();
				break;
			case R.id.rl_change_password:
				// 实名等级为2时需先进行人脸验证
				if (User.getInstance().getRealNameLevel() == 2) {
					//进入人脸验证提示界面，修改文本密码
					Intent i = new Intent(this, FaceHintActivity.class);
					// The "from" extra tells FaceHintActivity which change to continue with. The
					// return skips opening ChangePasswordActivity directly.
					i.putExtra("from", "changeTextPassword");
					startActivity(i);
					return;
				}
				//进入文本密码修改界面
				startActivity(new Intent(this, ChangePasswordActivity.class));
				break;
			case R.id.rl_gesture_change:
				// 实名等级为2时需先进行人脸验证
				if (User.getInstance().getRealNameLevel() == 2) {
					//进入人脸验证提示界面，修改手势密码
					Intent i = new Intent(this, FaceHintActivity.class);
					// Same face-check route as the text password, but marked for the gesture
					// change.
					i.putExtra("from", "changeGesturePassword");
					startActivity(i);
					return;
				}
				//进入手势密码设置界面
				startActivity(new Intent(this, GestureSetActivity.class));
				break;
		}
	}
}
