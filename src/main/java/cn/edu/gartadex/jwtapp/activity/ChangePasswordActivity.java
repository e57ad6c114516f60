/*
 * Lets the user set a new password, with or without the old one depending on the real-name level
 * read from the User singleton when the activity is created. Clicking confirm runs changePassword,
 * which validates the input and builds a Parameter holding the version code, token and data. It
 * posts that to one of two endpoints. The matching response handler reads the integer "code" from
 * the JSON body and either closes the screen, shows a toast, logs, or opens LoginActivity. The
 * same realNameLevel value decides both whether the old-password box is hidden and which request
 * is sent, so the two always agree.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码Activity
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used only when the server answers with code 100.
     */
    private static final String TAG = "ChangePasswordActivity";
    //    返回按钮
    private RelativeLayout rlBack;
    //    原始密码输入框
    private EditText etOldPassword;
//    新的密码输入框
    private EditText etNewPassword;
//   新的密码重复输入输入框
    private EditText etNewPasswordRepetition;
//    确认按钮
    private Button btnEnter;
//    实名等级
    private int realNameLevel = User.getInstance().getRealNameLevel();

    /**
     * initView must run before initListener, because the listeners are attached to the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_change_password);

        rlBack = findViewById(R.id.rl_back);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etNewPasswordRepetition = findViewById(R.id.et_new_password_repetition);
        btnEnter = findViewById(R.id.btn_enter);

//        根据用户的实名等级设置相关项的可见性
        if(realNameLevel>=2){
            // realNameLevel is read from User once, when the activity object is built, so a level
            // change during this screen's life is not seen here. At level 2 or above the
            // old-password box is hidden, and changePassword takes the branch that never reads it.
            etOldPassword.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        rlBack.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back area and the confirm button are registered, so these two ids are the only
        // ones that reach this switch.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_enter:
                changePassword();
                break;
        }
    }


    /**
     * 修改密码
     */
    private void changePassword() {
//        用户输入的新密码字符串
        String strNewPassword = etNewPassword.getText().toString().trim();
//        用户确认的新密码字符串
        String strNewPasswordRepetition = etNewPasswordRepetition.getText().toString().trim();
//        实名等级达到2级及以上则不用输入原始密码
        if(realNameLevel>=2){
//          验证用户新密码信息
            if (checkInfo(strNewPassword, strNewPasswordRepetition)) {
//            显示进度条动画
                showProgressDialog("密码修改中");
//            创建请求参数Map
                Map<String, Object> params = new HashMap<>();
                // This branch sends only the new password, already trimmed, so leading and
                // trailing spaces typed by the user are never part of it.
                params.put("password", strNewPassword);

//            创建参数Parameter<Map>
                Parameter<Map> parameter = new Parameter<>();
                // The Parameter carries the app version code and the session token next to the
                // data map. ParameterUtil.toMap turns it into the map that HTTPUtil.post sends.
                parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
                parameter.setToken(User.getInstance().getToken());
                parameter.setData(params);

                // The progress dialog is shown just before this post, and each callback hides it
                // first. Any error response is reported to the user as a server timeout.
                HTTPUtil.post("https://app.service.example:8443/api/user/v2/userModifyPassword", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
//                服务器响应成功
                    @Override
                    public void onSuccess(Response<String> response) {
//                    隐藏加载对话框
                        hideProgressDialog();
//                    处理修改密码响应
                        handleChangePasswordResponse(response);
                    }

//                服务器响应失败
                    @Override
                    public void onError(Response<String> response) {
//                    隐藏加载对话框
                        hideProgressDialog();
//                    显示超时提示
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
            }
        }else{
//          用户输入的原始密码字符串
            String strOldPassword = etOldPassword.getText().toString().trim();
            // The old password is checked before checkInfo runs, so an empty old box shows its own
            // toast and no new-password checks or request happen.
            if (TextUtils.isEmpty(strOldPassword)) {
                ToastUtil.showToast("原始密码不能为空！", Toast.LENGTH_LONG);
                return;
            }
//          验证用户新密码信息
            if (checkInfo(strNewPassword, strNewPasswordRepetition)) {
//            显示进度条动画
                showProgressDialog("密码修改中");
//            创建请求参数Map
                Map<String, Object> params = new HashMap<>();
                params.put("password", strNewPassword);
                // The old password goes in "oldPassword"; when the server rejects it, it answers
                // with code 112, which only the old-password handler handles.
                params.put("oldPassword", strOldPassword);

//            创建参数Parameter<Map>
                Parameter<Map> parameter = new Parameter<>();
                parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
                parameter.setToken(User.getInstance().getToken());
                parameter.setData(params);
                // This endpoint's replies go to handleChangePasswordByOldPasswordResponse, which
                // adds the code 112 case to the set of codes handled.
                HTTPUtil.post("https://app.service.example:8443/api/user/v2/modifyPassword", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
//                服务器响应成功
                    @Override
                    public void onSuccess(Response<String> response) {
//                    隐藏加载对话框
                        hideProgressDialog();
//                  处理修改密码响应
                        handleChangePasswordByOldPasswordResponse(response);

                    }

//                服务器响应失败
                    @Override
                    public void onError(Response<String> response) {
//                    隐藏加载对话框
                        hideProgressDialog();
//                    显示超时提示
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
            }
        }
    }

    /**
     * 处理修改密码（不需要原始密码）响应
     *
     */
    private void handleChangePasswordResponse(Response<String> response) {
        // A body that is not JSON or has no integer "code" throws JSONException, which is only
        // printed. The user gets no toast and the screen stays open.
        try {
            String jsonString = response.body();
            JSONObject jsonObject = new JSONObject(jsonString);
//        响应码
            int code = jsonObject.getInt("code");
            switch (code) {
//            修改密码成功
                case 1:
                    // Success closes the screen right after the short toast.
                    ToastUtil.showToast("密码修改成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
//            请求体JSON字符串格式异常
                case 100:
                    // Code 100 is only logged; the user sees nothing and can retry.
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case -1:
                    // Code -1 opens LoginActivity without finishing this activity, so it stays
                    // underneath. Codes not listed fall through the switch with no effect.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理输入原始密码的修改密码响应
     *
     */
    private void handleChangePasswordByOldPasswordResponse(Response<String> response) {
        // Parses the response the same way as the handler without the old password, with the same
        // silent JSONException path.
        try {
            String jsonString = response.body();
            JSONObject jsonObject = new JSONObject(jsonString);
//        响应码
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
//            修改密码成功
                    ToastUtil.showToast("密码修改成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
//            原始密码错误
                case 112:
                    // A wrong old password leaves every field as typed, so the user can correct it
                    // and press confirm again.
                    ToastUtil.showToast("原始密码错误！", Toast.LENGTH_LONG);
                    break;
//            请求体JSON字符串格式异常
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case -1:
                    Intent intent = new Intent(this, LoginActivity.class);
                    // As in the other handler, this activity is left open beneath the login
                    // screen.
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证用户信息
     *
     */
    private boolean checkInfo(String password, String rePassword) {
        // Checks run in a fixed order, and the first failure shows its toast and returns false.
        // For example, an empty first box with "a1" in the second stops here, before the pattern
        // or equality checks run.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToast("密码不能为空！", Toast.LENGTH_LONG);
            return false;
        } else if (!(PatternUtil.testPassword(password) && PatternUtil.testPassword(rePassword))) {
            ToastUtil.showToast("密码必须为6~18位数字和字母组合！", Toast.LENGTH_LONG);
            return false;
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToast("两次密码不一致！", Toast.LENGTH_LONG);
            return false;
        }
        // True only if both are non-empty, both match the pattern, and they are equal.
        return true;
    }
}
