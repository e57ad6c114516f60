/*
 * Lets the user enter an invitation code and checks it with the server. The input view reports a
 * finished code through its listener, which stores it in inviteCode and calls checkInviteCode.
 * That method posts the code together with the app version and the user's token, and shows a
 * progress dialog until either callback runs. The response handler reads the numeric code field to
 * pick a toast, a log entry or a jump to login, and then closes the page.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.InviteCodeInputView;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedCertActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = InvitedCertActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private InviteCodeInputView icivInviteCode;
    /**
     * Holds the last code from the input view's onSuccess. checkInviteCode takes no argument and
     * reads this field, so it must be set before that call.
     */
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_invited_cert);
        rlBack = findViewById(R.id.rl_back);
        icivInviteCode = findViewById(R.id.iciv_invite_code);
        icivInviteCode.showSoftInput();
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        icivInviteCode.setOnInputListener(new InviteCodeInputView.OnInputListener() {
            // onInput is left empty, so only onSuccess leads to a request.
            @Override
            public void onInput() {
            }

            @Override
            public void onSuccess(String code) {
                // The code is stored first because checkInviteCode reads it from the field rather
                // than from a parameter.
                inviteCode = code;
                checkInviteCode();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 接口校验受邀码有效性
     */
    private void checkInviteCode() {
        // The dialog stays up until one of the two callbacks hides it.
        showProgressDialog("邀请码验证中");
        //构造业务参数
        Map<String,String> params = new HashMap<>();
        params.put("code", inviteCode);
        // 构造全局参数
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(params);
        HTTPUtil.post("https://app.certwallet.example:8443/mycards/invite/v2/getInfo", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // Hides the dialog before parsing, so it is gone before the handler may close the
                // page.
                hideProgressDialog();
                handleCheckInviteCodeResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                // Every failed request gets the same long toast, whatever its cause, and the page
                // stays open.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 邀请码校验响应处理
     * @param response 邀请码校验响应
     */
    private void handleCheckInviteCodeResponse(Response<String> response) {
        try {
            // new JSONObject throws JSONException on a body that is not a JSON object. getInt
            // throws it when code is missing or not a number. Both cases land in the catch below.
            String res = response.body();
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            // Codes 132 and 133 show long toasts, 1 shows a short one, 100 is only logged, and -1
            // starts LoginActivity. Any other value does nothing in this switch.
            switch (code) {
                case -1:
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    ToastUtil.showToast("受邀成功！", Toast.LENGTH_SHORT);
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 132:
                    ToastUtil.showToast("邀请码不存在！", Toast.LENGTH_LONG);
                    break;
                case 133:
                    ToastUtil.showToast("邀请码已过期！", Toast.LENGTH_LONG);
                    break;
            }
            // Reached for every code, including -1 after starting login and any code not listed
            // above. Only a JSONException, such as a body without "code", skips it and leaves the
            // page open with an error message.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the parsed path, this path keeps the page open so the failure toast is seen
            // in context.
            ToastUtil.showToast("邀请码验证失败！", Toast.LENGTH_LONG);
        }
    }
}
