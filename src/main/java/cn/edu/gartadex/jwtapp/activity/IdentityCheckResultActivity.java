/*
 * Shows the outcome of an identity check for the name and ID number passed in by
 * IdentityCheckActivity. onCreate reads the Intent extras, binds the views, then posts the name,
 * the ID number, the SilentLivenessApi version and a fixed card version, along with the token and
 * app version code. A progress dialog covers the request. The response code picks a success or
 * failure icon and text. Transport or parse errors hide the result block and show a network-error
 * view; tapping that view sends the same request again.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;

import com.lzy.okgo.model.Response;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份查验页: 身份信息核验结果页
 * */

public class IdentityCheckResultActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag passed to LogUtil when the server reports code 100.
     */
    private static final String TAG = IdentityCheckResultActivity.class.getSimpleName();
    private RelativeLayout rlBack;
    private LinearLayout llCheckResult;
    private ImageView ivCheckResultIcon;
    private TextView tvCheckResultText;
    private TextView tvName;
    private TextView tvIdCardNumber;
    private Button btnDone;
    private LinearLayout llNetworkError;

    /**
     * Copied from the launching Intent in initData; getStringExtra gives null for a missing extra,
     * and that null would then be put into the request map.
     */
    private String name;
    private String idCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before getCheckResult so the request carries the extras, and initView
        // must run before it because the callbacks write to the views.
        initData();
        initView();
        initListener();
        getCheckResult();
    }

    private void initData(){
        name = getIntent().getStringExtra("name");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
    }

    private void initView(){
        setContentView(R.layout.activity_identity_check_result);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        llCheckResult = (LinearLayout) findViewById(R.id.ll_check_result);
        ivCheckResultIcon = (ImageView) findViewById(R.id.iv_check_result_icon);
        tvCheckResultText = (TextView) findViewById(R.id.tv_check_result_text);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdCardNumber = (TextView) findViewById(R.id.tv_id_card_number);
        btnDone = (Button) findViewById(R.id.btn_done);
        llNetworkError = (LinearLayout) findViewById(R.id.ll_network_error);
    }

    private void initListener(){
        rlBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        llNetworkError.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.btn_done://完成
                finish();
                break;
            // A retry sends the stored name and ID number again and shows the progress dialog
            // again.
            case R.id.ll_network_error:
                getCheckResult();
                break;
        }
    }

    /**
     * 向服务器发出请求，查询身份查验结果
     * */
    private void getCheckResult(){
        showProgressDialog("身份核验中");
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("idCard", idCardNumber);
        data.put("picVersion", SilentLivenessApi.getVersion());
        data.put("cardVersion", "3050");
        Parameter<Map<String, String>> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(IdentityCheckResultActivity.this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);
        HTTPUtil.post("https://app.cardwallet.example:8443/cardwallet/authenticate/v2/idCardAuth",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                //隐藏请求的等待进度框
                hideProgressDialog();
                handleGetCheckResultResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                //隐藏请求的等待进度框
                hideProgressDialog();
                // The error view becomes the only retry path; the result block stays hidden until
                // a later response with code 1 or 113.
                llCheckResult.setVisibility(View.GONE);
                llNetworkError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void handleGetCheckResultResponse(Response<String> response){
        // Name and ID number are shown before parsing, so they appear even if the body is
        // malformed or carries an unhandled code.
        tvName.setText(name);
        tvIdCardNumber.setText(idCardNumber);
        try {
            String jsonStr = response.body();
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.getInt("code");
            // Only codes 1 and 113 change visibility. For 100, -1 or any other code the layout
            // keeps its previous state, and -1 opens LoginActivity on top of this page without
            // finishing it.
            switch(code){
                case 1://匹配成功
                    ivCheckResultIcon.setImageResource(R.mipmap.ic_check_success);
                    tvCheckResultText.setText("匹配成功");
                    llCheckResult.setVisibility(View.VISIBLE);
                    llNetworkError.setVisibility(View.GONE);
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 113://匹配失败
                    ivCheckResultIcon.setImageResource(R.mipmap.ic_check_fail);
                    tvCheckResultText.setText("匹配失败");
                    llCheckResult.setVisibility(View.VISIBLE);
                    llNetworkError.setVisibility(View.GONE);
                    break;
                case -1://需要重新登录
                    startActivity(new Intent(IdentityCheckResultActivity.this, LoginActivity.class));
                    break;
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks an integer "code", is handled like a network
            // failure and shows the retry view.
            e.printStackTrace();
            llCheckResult.setVisibility(View.GONE);
            llNetworkError.setVisibility(View.VISIBLE);
        }
    }

}
