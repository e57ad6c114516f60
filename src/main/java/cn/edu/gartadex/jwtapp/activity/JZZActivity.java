/*
 * Shows one certificate page: a title, an empty-state panel, and a scrolling list of the
 * certificate's fields. onCreate builds the layout, title and back button. When the user's
 * real-name level is at least 1, onResume shows the empty panel with the cert_jzz icon; otherwise
 * it calls goRealNameLevel1. getJZZInfo posts the version code and token with an empty business
 * map. Its success callback passes the body to handleGetJZZInfoResponse, which on code 1 parses
 * the data field into a JZZ and hands it to renderView to fill llContainer.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.JZZ;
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

public class JZZActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = JZZActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private TextView tvCertTitle;
    private RelativeLayout rlNoCert;
    private TextView tvNoCertHint;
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
        // onResume runs after onCreate, so the views used in the else branch are already found.
        // The check runs again each time the page returns to the front.
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        }
        else {
            // Only the empty panel and its icon are set here. svYesCert keeps the visibility it
            // got from the layout or from an earlier response.
            rlNoCert.setVisibility(View.VISIBLE);
            iv_no_cert_icon.setImageResource(R.mipmap.cert_jzz);
        }
    }

    /**
     * 初始化视图层
     */
    private void initView() {
        // activity_cert is shared with another certificate page. Every id looked up below must
        // exist in it, or findViewById returns null and later calls on that view fail.
        setContentView(R.layout.activity_cert);
        rlBack = findViewById(R.id.rl_back);
        tvCertTitle = findViewById(R.id.tv_cert_title);
        rlNoCert = findViewById(R.id.rl_no_cert);
        tvNoCertHint = findViewById(R.id.tv_no_cert_hint);
        svYesCert = findViewById(R.id.sv_yes_cert);
        llContainer = findViewById(R.id.ll_container);
        iv_no_cert_icon = findViewById(R.id.iv_no_cert_icon);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        tvCertTitle.setText("居住证");
    }

    /**
     * 初始化点击事件监听器
     */
    private void initListener() {
        rlBack.setOnClickListener(this);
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
     * 接口获取居住证信息
     */
    private void getJZZInfo() {
        // The dialog stays up until one of the two callbacks hides it.
        showProgressDialog("获取居住证信息");
        //构造业务参数
        Map<String, String> params = new HashMap<>();
        // 构造全局参数
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(params);
        HTTPUtil.post("https://app.certwallet.example:8443/mycards/cert/v2/getJzzCert", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is hidden first, so it never outlives the request even if parsing
                // fails.
                hideProgressDialog();
                handleGetJZZInfoResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 居住证信息接口响应处理
     *
     * @param response 居住证信息接口响应
     */
    private void handleGetJZZInfoResponse(Response<String> response) {
        try {
            // 取得响应体JSON字符串，并生成JSONObject
            String res = response.body();
            // A body that is not a JSON object, or a missing or non-numeric code field, throws
            // JSONException and goes to the catch.
            JSONObject jsonObject = new JSONObject(res);
            // 取得响应体code字段，一级业务判断
            int code = jsonObject.getInt("code");
            // -1 opens LoginActivity without closing this page. 1 renders the certificate, and 100
            // is only logged. 111, 119 and 121 show the empty panel, with one hint for 111 and
            // another shared by 119 and 121. Any other code leaves the screen unchanged.
            switch (code) {
                case -1:
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    // getString gives the data value as JSON text, which Gson then maps onto JZZ.
                    String data = jsonObject.getString("data");
                    JZZ jzz = new Gson().fromJson(data, JZZ.class);
                    renderView(jzz);
                    // The list is shown only after renderView has filled it. The empty panel is
                    // hidden at the same time, so the two are never visible together.
                    svYesCert.setVisibility(View.VISIBLE);
                    rlNoCert.setVisibility(View.GONE);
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
            // A parse failure is only printed. No toast appears and the views keep their previous
            // state.
            e.printStackTrace();
        }
    }

    /**
     * 渲染页面
     *
     * @param jzz 查询结果
     */
    private void renderView(JZZ jzz) {
        // The container is cleared first, so repeated calls don't stack rows. A header of icon
        // plus 1-pixel divider comes next, then one row and one divider per map entry. For
        // example, 4 entries leave 2 + 4 × 2 = 10 children. Rows follow the map's own iteration
        // order.
        Map<String, String> map = jzz.getMap();
        llContainer.removeAllViews();
        View divider;

        ImageView icon = new ImageView(this);
        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon.setLayoutParams(imgLP);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setImageResource(R.mipmap.cert_jzz);
        // Inflating with a null parent drops the layout's root layout parameters, so explicit
        // LayoutParams are set before adding.
        divider = View.inflate(this, R.layout.cert_divider, null);
        LinearLayout.LayoutParams divLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(divLP);
        llContainer.addView(icon);
        llContainer.addView(divider);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            View item = View.inflate(this, R.layout.cert_item, null);
            divider = View.inflate(this, R.layout.cert_divider, null);
            // Each row is 90 pixels high, since LinearLayout.LayoutParams takes raw pixels, not
            // dp.
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90);
            item.setLayoutParams(itemLP);
            LinearLayout.LayoutParams divLPNoMargin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(divLPNoMargin);
            // cert_item must contain tv_title and tv_value. The entry's key goes in the first and
            // its value in the second.
            TextView tvKey = item.findViewById(R.id.tv_title);
            TextView tvValue = item.findViewById(R.id.tv_value);
            tvKey.setText(entry.getKey());
            tvValue.setText(entry.getValue());
            llContainer.addView(item);
            llContainer.addView(divider);
        }
    }
}
