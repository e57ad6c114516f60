/*
 * Binds a card number to the logged-in user's account, after the user first accepts a binding
 * notice. Tapping the agree text hides the notice and shows the form. The confirm button reads the
 * card number and posts it with the app version code and the user token. The password field starts
 * hidden, so the first request carries only the number. If the server answers code 4, the field is
 * shown and the next attempt must include a password. Each reply code is turned into a toast, a
 * login screen or closing this screen.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YKTBindActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = YKTBindActivity.class.getSimpleName();

    //UI
    private RelativeLayout rlBack;                      //返回
    private TextView tvTitle;                           //标题
    private RelativeLayout rlBindNeedKnow;              //绑卡知悉
    private TextView tvAgreeNeedKnow;                   //绑卡知悉-我已阅读并同意
    private LinearLayout llBindYKT;                     //绑卡
    private EditText etYKTNumber;                       //武汉通卡号
    private EditText etYKTPassword;                     //密码
    private Button btnEnter;                            //确认绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because the listeners are attached to the fields
        // that initView fills in.
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The layout must be set before any findViewById call, or every lookup below would return
        // null.
        setContentView(R.layout.activity_ykt_bind);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlBindNeedKnow = (RelativeLayout) findViewById(R.id.rl_bind_need_know);
        tvAgreeNeedKnow = (TextView) findViewById(R.id.tv_agree_need_know);
        llBindYKT = (LinearLayout) findViewById(R.id.ll_bind_ykt);
        etYKTNumber = (EditText) findViewById(R.id.et_ykt_number);
        etYKTPassword = (EditText) findViewById(R.id.et_ykt_password);
        btnEnter = (Button) findViewById(R.id.btn_enter);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        rlBack.setOnClickListener(this);
        tvAgreeNeedKnow.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_agree_need_know:
                // Hides the notice and reveals the form, so the card-number and password fields
                // can only be used after the user taps agree.
                rlBindNeedKnow.setVisibility(View.GONE);
                tvTitle.setText("绑定卡号");
                llBindYKT.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_enter:
                bingYKT();
                break;
        }
    }

    /**
     * 绑定武汉通
     */
    private void bingYKT() {
        // Both inputs are trimmed, so an entry of only spaces counts as empty and is rejected.
        String yktNumber = etYKTNumber.getText().toString().trim();
        String yktPassword = etYKTPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(yktNumber)) {
            // The progress dialog is shown before the password check, so the empty-password branch
            // must hide it again before returning.
            showProgressDialog("绑定中");
            Map<Object,Object> data = new HashMap<>();
            data.put("printno", yktNumber);
            // The password field's visibility is the only record of whether the card needs a
            // password. It is hidden at first and shown only by a code 4 reply, so a password is
            // sent, or demanded, only from then on.
            if (etYKTPassword.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(yktPassword)) {
                    data.put("psw", yktPassword);
                } else {
                    ToastUtil.showToast("密码不能为空！",Toast.LENGTH_LONG);
                    hideProgressDialog();
                    return;
                }
            }

            // The request body wraps the data map with the app version code and the token from the
            // shared User instance. ParameterUtil.toMap turns it into the parameter map that
            // HTTPUtil.post sends.
            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setToken(User.getInstance().getToken());
            parameter.setData(data);
            HTTPUtil.post("https://app.cardservice.example:8443/cardservice/cst/v2/bindCst", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Both callbacks hide the dialog first, so it never stays on screen whatever
                    // the outcome.
                    hideProgressDialog();
                    handleBindYKTResponse(response);
                }

                @Override
                public void onError(Response<String> response) {
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！",Toast.LENGTH_LONG);
                }
            });
        } else {
            ToastUtil.showToast("卡号不能为空！",Toast.LENGTH_LONG);
        }
    }

    /**
     * 解析绑定武汉通响应
     */
    private void handleBindYKTResponse(Response<String> response) {
        try {
            String responseContent = response.body();

            // getInt throws JSONException if "code" is missing or not an integer. The catch at the
            // end handles that case.
            JSONObject baseJsonObject = new JSONObject(responseContent);
            int code = baseJsonObject.getInt("code");
            switch (code) {
                case -1:
                    // Opens LoginActivity and returns without finishing, so this screen stays on
                    // the back stack beneath it.
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                case 1:         //绑定成功
                    // Success is the only case that closes the screen. Every other code leaves the
                    // form open for another try.
                    ToastUtil.showToast("绑定成功！",Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 4:        //需要输入密码或密码错误
                    // Code 4 has two meanings depending on state. With the field hidden, the card
                    // needs a password, so the field is revealed. With it already visible, the
                    // password just sent was wrong. A second tap then sends "psw" as well.
                    if (etYKTPassword.getVisibility() == View.VISIBLE) {
                        ToastUtil.showToast("密码错误！",Toast.LENGTH_LONG);
                        break;
                    }
                    ToastUtil.showToast("此卡为实名卡，请输入密码！",Toast.LENGTH_LONG);
                    etYKTPassword.setVisibility(View.VISIBLE);
                    break;
                case 123:       //卡号不存在
                    ToastUtil.showToast("卡号不存在！",Toast.LENGTH_LONG);
                    break;
                case 124:       //此卡已绑定
                    ToastUtil.showToast("卡号已被绑定！",Toast.LENGTH_LONG);
                    break;
                case 125:       //卡信息查询失败
                    ToastUtil.showToast("卡信息查询失败！",Toast.LENGTH_LONG);
                    break;
                case 127:       //绑卡失败
                    ToastUtil.showToast("绑定失败！",Toast.LENGTH_LONG);
                    break;
                case 100:       //请求体JSON字符串格式异常
                    // Code 100 is only logged, so the user sees no message for it.
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 1000:      //未知错误
                    ToastUtil.showToast("未知错误！",Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            // A bad body is only printed, with no toast. Codes not listed above also fall through
            // without any message.
            e.printStackTrace();
        }
    }
}
