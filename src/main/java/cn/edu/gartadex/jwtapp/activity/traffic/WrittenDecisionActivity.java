/*
 * Looks up a penalty decision by licence number and decision number and opens the found record in
 * the violation details screen. Tapping the button checks both fields and login, then posts the
 * query. A successful reply starts the details screen for a result, and onActivityResult forwards
 * that result to this screen's caller. Each finish() here is preceded by setResult(RESULT_OK).
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.JDSInfoBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:处罚决定书
 */
public class WrittenDecisionActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private EditText et_license_number;
    private EditText et_number;
    private Button bt_bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_writtendecision);

        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_license_number = (EditText) findViewById(R.id.et_license_number);
        et_number = (EditText) findViewById(R.id.et_number);
        bt_bind = (Button) findViewById(R.id.bt_bind);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        bt_bind.setOnClickListener(this);
    }

    private void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.bt_bind:
                // Both inputs are trimmed, so whitespace-only input counts as empty. Checks run in
                // order: licence number, then decision number, then login, and only the first
                // failure is reported.
                String jszhm = et_license_number.getText().toString().trim();
                String jdsbh = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(jszhm)) {
                    ToastUtil.showToast("请输入驾驶证号后六位", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(jdsbh)) {
                    ToastUtil.showToast("请输入处罚决定书编号", Toast.LENGTH_LONG);
                } else if (UserUtil.isLogin()) {
                    queryJdsInfo(jszhm, jdsbh);
                } else {
                    startActivity(new Intent(WrittenDecisionActivity.this, LoginActivity.class));
                }
        }
    }

    /**
     * 查询交通交款决定书信息
     */
    private void queryJdsInfo(String jszhm, String jdsbh) {
        showProgressDialog("获取违法信息中");
        // The token, both entered values and a fixed payType of "alipay" are posted as plain form
        // fields.
        Map<String, Object> map = new HashMap<>();
        map.put("token", User.getInstance().getToken());
        map.put("payType", "alipay");
        map.put("jdsbh", jdsbh);
        map.put("jszhm", jszhm);
        HTTPUtil.post("https://api.traffic.example:9200/jgjf/carInfo/queryJdsInfo", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                Gson gson = new Gson();
                JDSInfoBean jdsInfoBean = gson.fromJson(response.body(), JDSInfoBean.class);
                // Code 1 is success. Any other code shows the server's message and keeps the
                // screen open so the user can correct the input.
                if (1 == jdsInfoBean.getCode()) {
                    // The jdsbh from the response is passed under the key "wfbh", with "where" set
                    // to "jds", and the decision found under "wfBean". The details screen's result
                    // comes back on request code 1.
                    String wfbh = jdsInfoBean.getData().getJdsbh();
                    Intent illegalDetailsIntent = new Intent(WrittenDecisionActivity.this, IllegalDetailsActivity.class);
                    illegalDetailsIntent.putExtra("wfbh", wfbh);
                    illegalDetailsIntent.putExtra("where", "jds");
                    illegalDetailsIntent.putExtra("wfBean", jdsInfoBean.getData());
                    startActivityForResult(illegalDetailsIntent, 1);
                } else {
                    ToastUtil.showToast(jdsInfoBean.getMessage(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure, unlike a rejected query, closes the screen with RESULT_OK and
                // an empty intent.
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", Toast.LENGTH_LONG);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the details screen started above. Its four payment extras are copied
        // to the caller before this screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("orderNum", data.getStringExtra("orderNum"));
            intent.putExtra("hphm", data.getStringExtra("hphm"));
            intent.putExtra("jkje", data.getStringExtra("jkje"));
            intent.putExtra("znj", data.getStringExtra("znj"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Going back reports RESULT_OK with an empty intent, the same as the back control in
        // onClick.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
