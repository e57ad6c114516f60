/*
 * Shows XSZ certificate records for the signed-in user. On each resume, onResume checks User's
 * realNameLevel: below 1 it calls goRealNameLevel1, otherwise it shows the no-certificate panel
 * with the certificate icon. getXSZInfo posts a token-only request through HTTPUtil, and
 * handleGetXSZInfoResponse maps the result code to either the record view or a hint on the
 * no-certificate panel. On success, each element of the data array becomes an XSZ via Gson.
 * renderView then fills a Banner with one placeholder image per record and lists the fields of
 * record 0. switchData rebuilds llContainer for whichever record the Banner's page listener
 * reports.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.XSZ;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * title: 行驶证展示界面
 */
public class XSZActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "XSZActivity";

    private RelativeLayout rlBack;

    /* 未认证、异常部分 */
    private RelativeLayout rlNoCert;
    private TextView tvNoCertHint;
    private ImageView iv_no_cert_icon;

    /* 已认证部分 */
    private ScrollView svYesCert;
    private Banner banner;
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 初始化布局 */
        initView();

        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The level check runs on every resume, not once, so coming back after raising the level
        // takes the else branch.
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        } else {
            /* 显示未认证提示 */
            rlNoCert.setVisibility(View.VISIBLE);
            // The icon is set at runtime rather than taken from the layout.
            iv_no_cert_icon.setImageResource(R.mipmap.cert_xsz);
        }
    }

    private void initView() {
        // Must come before the lookups below.
        setContentView(R.layout.activity_cert);

        rlBack = findViewById(R.id.rl_back);

        rlNoCert = findViewById(R.id.rl_no_cert);
        tvNoCertHint = findViewById(R.id.tv_no_cert_hint);

        svYesCert = findViewById(R.id.sv_yes_cert);
        banner = findViewById(R.id.banner_xsz);
        llContainer = findViewById(R.id.ll_container);
        iv_no_cert_icon = findViewById(R.id.iv_no_cert_icon);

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
            default:
                break;
        }
    }

    /**
     * title: 获取行驶证信息
     */
    private void getXSZInfo() {

        showProgressDialog("获取行驶证信息");

        // The data map is empty; the request carries only the version code and the token.
        Map<String, String> data = new HashMap<String, String>();

        Parameter parameter = new Parameter<Map<String, String>>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);

        /* 行驶证信息接口URL */
        String url = "https://app.example:8443/api/cert/v2/getXszCert";

        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetXSZInfoResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });

    }


    private void handleGetXSZInfoResponse(Response<String> response) {
        try {
            String body = response.body();
            JSONObject responseJSON = new JSONObject(body);
            // getInt throws JSONException if "code" is missing; the catch below only prints it.
            int errorCode = responseJSON.getInt("code");

            switch (errorCode) {
                case 1:
                    Gson gson = new Gson();
                    List<XSZ> xszList = new ArrayList<>();
                    // Each element is turned back into a string and parsed by Gson into an XSZ.
                    // Array order is kept, so list index i matches banner page i.
                    JSONArray data = responseJSON.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject JSONObjects = data.getJSONObject(i);
                        XSZ xsz = gson.fromJson(JSONObjects.toString(), XSZ.class);
                        xszList.add(xsz);
                    }
                    /* 渲染视图数据 */
                    renderView(xszList);
                    // The success branch is the only place that reveals svYesCert.
                    svYesCert.setVisibility(View.VISIBLE);
                    rlNoCert.setVisibility(View.GONE);
                    break;
                case -1:
                    /* 跳转登录界面 */
                    startActivity(new Intent(XSZActivity.this, LoginActivity.class));
                    break;
                case 111:
                    /* 暂无此证件信息 */
                    tvNoCertHint.setText("暂无此证件信息");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    /* 请求体JSON字符串格式异常！ */
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                // Codes 119 and 121 share one hint. After showing it, execution runs on into
                // default, which only breaks.
                case 119:
                case 121:
                    /* 证件加载时间不可预计，不影响正常使用～ */
                    tvNoCertHint.setText("证件加载时间不可预计，不影响正常使用～");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * title: 渲染视图数据
     *
     * @param xszList 行驶证实体类列表
     */
    private void renderView(List<XSZ> xszList) {
        /* 初始化Banner */
        initBanner(xszList);
        /* 加载第一组证件数据 */
        switchData(xszList, 0);
    }

    /**
     * title: 初始化Banner
     *
     * @param xszList 证件实体类列表
     */
    private void initBanner(List<XSZ> xszList) {
        /* 初始化Banner图片列表 */
        List<Integer> images = new ArrayList<>();
        // The image list holds one identical resource id per record, so the number of pages equals
        // the number of records.
        for (int i = 0; i < xszList.size(); i++) {
            images.add(R.mipmap.cert_xsz);
        }
        banner.setImages(images)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The banner items are resource ids, so the loader casts path to Integer.
                        imageView.setImageResource((Integer) path);
                    }
                })
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .start();

        /* 切换Item时改变数据 */
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchData(xszList, position);
            }
        });
    }

    /**
     * title: 切换显示行驶证数据
     *
     * @param xszList 行驶证实体类列表
     * @param position 切换位置
     */
    @SuppressLint("SetTextI18n")
    private void switchData(List<XSZ> xszList, int position) {
        // Clearing first is needed, or the rows of the previously shown record would stay above
        // the new ones.
        llContainer.removeAllViews();
        /* 依次添加行驶证数据子项 */
        for (Map.Entry<String, String> entry : xszList.get(position).getMap().entrySet()) {
            View view = View.inflate(this, R.layout.cert_item, null);
            View divider = View.inflate(this, R.layout.cert_divider, null);
            // These LayoutParams heights are raw pixels: 90 px per row and 1 px per divider.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            TextView title = view.findViewById(R.id.tv_title);
            TextView value = view.findViewById(R.id.tv_value);
            title.setText(entry.getKey());
            value.setText(entry.getValue());
            llContainer.addView(view);
            llContainer.addView(divider);
        }
    }
}
