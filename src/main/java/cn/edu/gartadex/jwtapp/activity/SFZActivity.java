/*
 * Shows the identity card certificate screen. Each time the screen resumes it checks the user's
 * real-name level: below 1 it calls goRealNameLevel1, otherwise it shows the no-certificate panel
 * with the identity card icon. getSFZInfo posts the user's token with an empty data map. Its
 * response handler either fills the scroll view through renderView and shows it, or hides it and
 * shows the no-certificate panel with a hint.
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
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.SFZ;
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

public class SFZActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SFZActivity";
    private RelativeLayout rlBack;
    private TextView tvCertTitle;
    private RelativeLayout rlNoCert;
    private TextView tvNoCertHint;
    private ScrollView svYesCert;
    private LinearLayout llContainer;
    private ImageView iv_no_cert_icon;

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
        // Checked in onResume rather than onCreate, so the level is read again each time the
        // screen returns to the foreground.
        if (User.getInstance().getRealNameLevel() < 1){
            // 前往实名1
            goRealNameLevel1(this);
        }else {
            rlNoCert.setVisibility(View.VISIBLE);
            iv_no_cert_icon.setImageResource(R.mipmap.cert_sfz);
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
        iv_no_cert_icon = findViewById(R.id.iv_no_cert_icon);
    }

    private void initTitle() {
        tvCertTitle.setText("身份证");
    }


    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back is the only click handled.
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 获取身份证信息
     */
    public void getSFZInfo() {
        showProgressDialog("获取身份证信息");
        // data
        Map<String, Object> map = new HashMap<>();
        // parameter
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        // Only the user's token and the version code identify the request; the data map stays
        // empty.
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(map);
        HTTPUtil.post("https://api.walletapp.example:8443/wallet/cert/v2/getSfzCert", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetSFZInfoResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 处理获取身份证响应
     *
     * @param response response
     */
    private void handleGetSFZInfoResponse(Response<String> response) {
        try {
            String json = response.body();
            JSONObject object = new JSONObject(json);
            int code = object.getInt("code");
            // Code 1 reads "data" as a string, maps it to SFZ with Gson, renders it, and swaps to
            // the filled panel. Codes 111 and the shared 119/121 case keep the no-certificate
            // panel with different hints. Code -1 opens login without finishing this screen. Code
            // 100 is only logged, and other codes change nothing.
            switch (code){
                case 1:
                    String data = object.getString("data");
                    SFZ sfz = new Gson().fromJson(data, SFZ.class);
                    renderView(sfz);
                    svYesCert.setVisibility(View.VISIBLE);
                    rlNoCert.setVisibility(View.GONE);
                    break;
                case -1:
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 111:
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
            }
        } catch (JSONException e) {
            // A malformed body is only printed. The dialog is already hidden and the screen keeps
            // whichever panel it was showing.
            e.printStackTrace();
        }
    }

    /**
     * 渲染身份证信息界面
     *
     * @param sfz sfz
     */
    private void renderView(SFZ sfz) {
        Map<String, String> sfzMap = sfz.getMap();
        // Clearing first keeps repeated calls from stacking a second set of rows. Example: a map
        // of 3 entries gives 8 children: the header image, its divider, then one row and one
        // divider per entry.
        llContainer.removeAllViews();

        ImageView iv = new ImageView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the image is full width at its natural
        // height.
        iv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(R.mipmap.cert_sfz);


        View divider0 = View.inflate(this, R.layout.cert_divider, null);
        divider0.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));

        llContainer.addView(iv);
        llContainer.addView(divider0);
        // Rows follow the map's iteration order. Each row is 90 px tall with a 1 px divider below
        // it, and the entry's key and value go into tv_title and tv_value.
        for (Map.Entry<String, String> entry : sfzMap.entrySet()) {
            View certItem = View.inflate(this, R.layout.cert_item, null);
            View certItemDivider = View.inflate(this, R.layout.cert_divider, null);
            certItem.setLayoutParams(new LinearLayout.LayoutParams(-1, 90));
            certItemDivider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
            TextView tvTitle = certItem.findViewById(R.id.tv_title);
            TextView tvValue = certItem.findViewById(R.id.tv_value);
            tvTitle.setText(entry.getKey());
            tvValue.setText(entry.getValue());
            llContainer.addView(certItem);
            llContainer.addView(certItemDivider);
        }
    }

}
