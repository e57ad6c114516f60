/*
 * Collects a feedback subject and body, checks that neither is blank after trimming, and posts
 * them to the advice endpoint. The request body is built by wrapping the fields in a Parameter
 * with the app version code and the logged-in user's token, then flattening it with
 * ParameterUtil.toMap. A progress dialog covers the request and is hidden in both callbacks before
 * the reply is handled. A reply with code 1 closes the screen; other outcomes leave the input in
 * place for another try.
 */
package cn.edu.gartadex.jwtapp.activity;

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
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";

    private RelativeLayout rlBack;
    private EditText etFeedbackTopic, etFeedbackContent;
    private Button btnFeedbackCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_feedback);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etFeedbackTopic = (EditText) findViewById(R.id.et_feedback_topic);
        etFeedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        btnFeedbackCommit = (Button) findViewById(R.id.btn_feedback_commit);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        btnFeedbackCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_feedback_commit:
                feedbackCommit();
                break;
        }
    }

    /**
     * 功能：意见提交
     */
    private void feedbackCommit() {
        // Trimming first means whitespace-only input counts as empty for the checks below.
        String topic = etFeedbackTopic.getText().toString().trim();
        String content = etFeedbackContent.getText().toString().trim();

        // Checks run in order, so with both fields blank only the subject message is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(topic)) {
            ToastUtil.showToast("主题不能为空！", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("内容不能为空！", Toast.LENGTH_LONG);
        } else {
            showProgressDialog("意见提交中");

            HashMap<String, String> dataMap = new HashMap();
            dataMap.put("subject", topic);
            dataMap.put("content", content);

            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setToken(User.getInstance().getToken());
            parameter.setData(dataMap);

            HTTPUtil.post("https://app.service.example:8443/service/advice/v2/postAdvice", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Hidden before the body is parsed, so the dialog goes away even when the
                    // reply turns out to be unreadable.
                    hideProgressDialog();
                    handleFeedbackResponse(response);
                }

                @Override
                public void onError(Response<String> response) {
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * 功能：处理意见提交响应
     *
     * @param response 响应
     */
    private void handleFeedbackResponse(Response<String> response) {
        try {
            String resultResponse = response.body();
            JSONObject jsonObject = new JSONObject(resultResponse);

            // getInt throws when code is missing or not a number, which lands in the catch below.
            int code = jsonObject.getInt("code");
            // Only code 1 closes the screen. Code 100 is only logged and any unlisted code is
            // ignored, so in those cases the user sees no message.
            switch (code) {
                case 1://意见提交成功
                    ToastUtil.showToast("意见提交成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 100://请求体JSON字符串格式异常
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 101://服务端错误
                    ToastUtil.showToast("服务器出错，请稍后再试！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            // An unreadable body is only printed to the log; no toast is shown, so the user gets
            // no feedback.
            e.printStackTrace();
        }
    }
}
