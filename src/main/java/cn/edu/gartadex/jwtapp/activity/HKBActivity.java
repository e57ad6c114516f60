/*
 * Shows the HZ certificate screen on the shared cert layout. onCreate binds the views, sets the
 * title and wires the back button. Each onResume either sends users below real-name level 1 to
 * goRealNameLevel1 or shows the no-certificate panel with the HKB icon. getHKBInfo posts the token
 * and app version, and its success callback passes the reply to handleGetHKBInfoResponse. That
 * method picks a panel from the reply's code and, on success, has renderView fill the scroll
 * container with one title/value row per field.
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
import cn.edu.gartadex.jwtapp.bean.HKB;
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

public class HKBActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HKBActivity";

    private RelativeLayout rlBack;
    private TextView tvCertTitle;
    /**
     * rlNoCert and svYesCert are alternative panels: the response handler makes one visible and
     * sets the other to GONE.
     */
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

        // This runs on every resume, not just on first start, so the level is checked again each
        // time the user returns. A level of 0 or below goes to goRealNameLevel1, and 1 or above
        // shows the panel.
        int level = User.getInstance().getRealNameLevel();
        if (level < 1) {
            goRealNameLevel1(this);
        } else {
            // Only visibility and the icon change here. The hint text keeps whatever the layout or
            // an earlier response set.
            rlNoCert.setVisibility(View.VISIBLE);
            iv_no_cert_icon.setImageResource(R.mipmap.cert_hkb);
        }
    }

    private void initView() {
        // This must run before the findViewById calls below, which look the ids up in this layout.
        // initTitle and initListener then depend on the fields being non-null.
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
        tvCertTitle.setText("户口簿");
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only rl_back is given this listener in initListener, so any other id reaches the default
        // branch and nothing happens.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getHKBInfo() {
        showProgressDialog("获取户口簿信息");
        // The data map stays empty, so the request carries only the version code and token, which
        // are flattened by ParameterUtil.toMap for the post.
        Map<String, String> data = new HashMap<>();
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);

        String url = "https://cert.example:8443/api/cert/v2/getHkCert";
        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is dismissed first in both callbacks, so it closes whether the reply
                // parses or not.
                hideProgressDialog();
                handleGetHKBInfoResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleGetHKBInfoResponse(Response<String> response) {
        try {
            String responseStr = response.body();
            // A body that is not JSON, or that has no integer "code", throws JSONException and
            // ends in the catch below with a toast.
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            switch (code) {
                // For code 1, the "data" value is read as a string and mapped by Gson onto HKB. It
                // is rendered, and then the scroll view replaces the no-cert panel.
                case 1:
                    String dataValue = jsonObject.getString("data");
                    Gson gson = new Gson();
                    HKB hkb = gson.fromJson(dataValue, HKB.class);
                    renderView(hkb);
                    svYesCert.setVisibility(View.VISIBLE);
                    rlNoCert.setVisibility(View.GONE);
                    break;
                case 111:
                    tvNoCertHint.setText("暂无此证件信息");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
                // Codes 121 and 119 fall into one branch and show the same pending-load hint in
                // the no-cert panel.
                case 121:
                case 119: //待加载
                    tvNoCertHint.setText("证件加载时间不可预计，不影响正常使用～");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
                // The login screen is started on top of this one without calling finish(), so
                // pressing back after login returns here.
                case -1:
                    Intent intent = new Intent(HKBActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
                // Code 100 is only logged, and it and unknown codes leave both panels as they
                // were.
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("数据解析异常！", Toast.LENGTH_LONG);
        }
    }

    private void renderView(HKB hkb) {
        Map<String, String> info = hkb.getMap();
        // The container is cleared first, so a second successful reply replaces the rows instead
        // of appending a duplicate set.
        llContainer.removeAllViews();

        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(R.mipmap.cert_hkb);
        View divider = View.inflate(this, R.layout.cert_divider, null);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        llContainer.addView(iv);
        llContainer.addView(divider);

        // After the header image and its 1-pixel divider, each entry adds a 90-pixel row and
        // another 1-pixel divider. With 3 entries the container holds 2 + 3 × 2 = 8 children, in
        // the map's iteration order.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            View item = View.inflate(this, R.layout.cert_item, null);
            View dv = View.inflate(this, R.layout.cert_divider, null);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
            dv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
            TextView tvValue = (TextView) item.findViewById(R.id.tv_value);
            tvTitle.setText(entry.getKey());
            tvValue.setText(entry.getValue());
            llContainer.addView(item);
            llContainer.addView(dv);
        }
    }
}
