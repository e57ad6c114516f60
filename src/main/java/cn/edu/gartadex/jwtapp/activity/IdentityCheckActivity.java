/*
 * Collects a name and ID card number, validates them locally, and passes them to
 * IdentityCheckResultActivity as the Intent extras "name" and "idCardNumber". Each time the page
 * resumes, a user below real-name level 1 is sent to goRealNameLevel1. Otherwise the page posts
 * the user's token and app version code to fetch how many checks have been made, and shows the
 * returned count as coloured HTML. The ID number is trimmed and upper-cased before it is
 * validated, so mixed-case input reaches PatternUtil.testIdNumber and the result page in upper
 * case.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份查验页: 身份信息查验
 * */

public class IdentityCheckActivity extends BaseActivity implements View.OnClickListener{

    /**
     * View references filled by initView; they stay null until onCreate has run it, and the
     * network callback writes to tvCheckCount.
     */
    private RelativeLayout rlBack;
    private EditText etName;
    private EditText etIdCardNumber;
    private CheckBox cbAgreeLicence;
    private TextView tvLicence;
    private TextView tvCheckCount;
    private Button btnGoCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * The level check runs on every resume, not only in onCreate, so coming back to this page
     * checks the level again and refreshes the count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //身份一级未认证，退到认证首页
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(IdentityCheckActivity.this);
        } else {
            initCheckCount();
        }
    }

    private void initView(){
        setContentView(R.layout.activity_identity_check);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etName = (EditText) findViewById(R.id.et_name);
        etIdCardNumber = (EditText) findViewById(R.id.et_id_card_number);
        cbAgreeLicence = (CheckBox) findViewById(R.id.cb_agree_licence);
        tvLicence = (TextView) findViewById(R.id.tv_licence);
        tvCheckCount = (TextView) findViewById(R.id.tv_check_count);
        btnGoCheck = (Button) findViewById(R.id.btn_go_check);
    }

    /**
     * Only the back area, the licence text and the submit button take clicks; the checkbox has no
     * listener and is read directly in checkInfo.
     */
    private void initListener(){
        rlBack.setOnClickListener(this);
        tvLicence.setOnClickListener(this);
        btnGoCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back://退出页面
                finish();
                break;
            case R.id.tv_licence://免责声明
                ToastUtil.showToast("免责声明", Toast.LENGTH_SHORT);
                break;
            case R.id.btn_go_check://开始核验
                String name = etName.getText().toString().trim();
                // For example, the input " abc123x " becomes "ABC123X" before it is validated and
                // before it is put into the Intent.
                String idCardNumber = etIdCardNumber.getText().toString().trim().toUpperCase();
                // The result page starts only when checkInfo returns true; on failure checkInfo
                // has already shown the reason as a toast.
                if(checkInfo(name, idCardNumber)){
                    Intent intent = new Intent(IdentityCheckActivity.this, IdentityCheckResultActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("idCardNumber", idCardNumber);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 检查姓名和身份证号是否已填写且格式正确
     * */
    private boolean checkInfo(String name, String idCardNumber){
        // Checks run in a fixed order and stop at the first failure, so only one toast appears:
        // empty name, empty ID number, pattern test, then the licence checkbox. The pattern test
        // therefore only ever sees a non-empty value.
        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast("姓名为必填项！", Toast.LENGTH_LONG);
            return false;
        } else if(TextUtils.isEmpty(idCardNumber)){
            ToastUtil.showToast("身份证号为必填项！", Toast.LENGTH_LONG);
            return false;
        } else if(!PatternUtil.testIdNumber(idCardNumber)){//正则验证
            ToastUtil.showToast("身份证号格式不正确！", Toast.LENGTH_LONG);
            return false;
        } else if(!cbAgreeLicence.isChecked()){
            ToastUtil.showToast("必须同意免责声明！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * 获取当前已有多少人进行身份查验
     * */
    private void initCheckCount(){
        // The count request sends an empty data map; only the version code and token go with it.
        Map<String, String> data = new HashMap<>();
        Parameter<Map<String, String>> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(IdentityCheckActivity.this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);
        HTTPUtil.post("https://app.cardwallet.example:8443/cardwallet/authenticate/v2/idCardAuthCount",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The count is read as a string from "data" and placed inside a coloured span.
                    // A missing "data" key throws JSONException, which is only printed, and the
                    // previous text stays.
                    String countStr = jsonObject.getString("data");
                    tvCheckCount.setText(Html.fromHtml("已有<span style='color: #1D7FE3'>"+countStr+"</span>人查询"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Every request failure is shown to the user as a server timeout, whatever its
                // cause.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

}
