/*
 * Displays a certificate page titled 港澳通行证 using the shared activity_cert layout, which holds a
 * no-certificate panel and a scrolling details panel. Each time the screen resumes it checks the
 * user's real-name level: below 1 it calls goRealNameLevel1, otherwise it shows the no-certificate
 * panel with the certificate icon. getGATXZInfo posts a request carrying the token and empty data.
 * handleGetGATXZInfoResponse either parses the returned data into a GATXZ for renderView and swaps
 * to the details panel, or shows a hint in the no-certificate panel. renderView rebuilds the
 * details list from the model's key-value map.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.GATXZ;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港澳通行证
 */
public class GATXZActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GATXZActivity";

    private RelativeLayout rlBack, rlNoCert;
    private TextView tvCertTitle, tvNoCertHint;
    private ImageView iv_no_cert_icon;
    private ScrollView svYesCert;
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initTitle();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not just on create, so the level is read again whenever the
        // user comes back to this screen.
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        } else {
            // Level 1 or above shows the panel with the 港澳通行证 icon; the hint text is left as the
            // layout sets it.
            rlNoCert.setVisibility(View.VISIBLE);
            iv_no_cert_icon.setImageResource(R.mipmap.cert_gatxz);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_cert);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvCertTitle = (TextView) findViewById(R.id.tv_cert_title);
        rlNoCert = (RelativeLayout) findViewById(R.id.rl_no_cert);
        tvNoCertHint = (TextView) findViewById(R.id.tv_no_cert_hint);
        svYesCert = (ScrollView) findViewById(R.id.sv_yes_cert);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        iv_no_cert_icon = (ImageView) findViewById(R.id.iv_no_cert_icon);
    }

    private void initTitle() {
        tvCertTitle.setText("港澳通行证");
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 功能：获取港澳通行证信息
     */
    private void getGATXZInfo() {
        showProgressDialog("获取港澳通行证信息");

        // No fields are sent in data; beyond the version code, the request carries only the user's
        // token.
        HashMap<String, String> dataMap = new HashMap();

        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(dataMap);
        HTTPUtil.post("https://app.service.example:8443/service/cert/v2/getGaTxzCert",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dialog is hidden before handling, so it goes away whatever code comes
                        // back.
                        hideProgressDialog();
                        handleGetGATXZInfoResponse(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 功能：处理获取港澳通行证信息响应
     *
     * @param response 响应
     */
    private void handleGetGATXZInfoResponse(Response<String> response) {
        try {
            String resultResponse = response.body();
            JSONObject jsonObject = new JSONObject(resultResponse);

            int code = jsonObject.getInt("code");
            switch (code) {
                case 1://获取港澳通行证信息成功
                    // The text of the data field is handed to Gson to build the GATXZ model.
                    String json_data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    GATXZ gatxz = gson.fromJson(json_data, GATXZ.class);
                    renderView(gatxz);

                    // Panels are swapped only after renderView has filled the container.
                    svYesCert.setVisibility(View.VISIBLE);
                    rlNoCert.setVisibility(View.GONE);
                    break;
                case 100://请求体JSON字符串格式异常
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                // Codes 111, 119 and 121 all show the no-certificate panel and differ only in the
                // hint; 119 and 121 share one message.
                case 111://无此证件信息
                    tvNoCertHint.setText("暂无此证件信息");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
                case 119:
                case 121:
                    tvNoCertHint.setText("证件加载时间不可预计，不影响正常使用～");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
                // Starts LoginActivity without finishing this screen.
                case -1://跳转登录页面
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            // Unreadable bodies are only printed; the panels stay as they were and no toast
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * 功能：渲染港澳通行证
     *
     * @param gatxz 港澳通行证model
     */
    private void renderView(GATXZ gatxz) {
        Map<String, String> map = gatxz.getMap();
        // Cleared first so repeated renders replace the list instead of appending to it.
        llContainer.removeAllViews();

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.cert_gatxz);
        View dividerView = View.inflate(this, R.layout.cert_divider, null);
        // Dividers are 1 pixel high; LayoutParams sizes are in pixels, as is the 90 used for each
        // row below.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        llContainer.addView(imageView);
        llContainer.addView(dividerView);

        // One row and one divider per map entry, in the map's iteration order; with 3 entries the
        // container ends with 2 + 3 × 2 = 8 children. An empty map leaves only the icon and its
        // divider.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            View v = View.inflate(this, R.layout.cert_item, null);
            View divider = View.inflate(this, R.layout.cert_divider, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView tvValue = (TextView) v.findViewById(R.id.tv_value);

            // The key becomes the row label and the value its text.
            tvTitle.setText(entry.getKey());
            tvValue.setText(entry.getValue());
            llContainer.addView(v);
            llContainer.addView(divider);
        }
    }
}
