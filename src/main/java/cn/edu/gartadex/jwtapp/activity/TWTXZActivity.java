/*
 * Shows the Taiwan pass screen on the shared certificate layout, with a back button. Each time the
 * screen resumes, users below real-name level 1 are passed to goRealNameLevel1; everyone else sees
 * the no-certificate panel with the pass icon. getTWTXZInfo posts the app version code and the
 * user token to the pass service and hands the reply to handleGetTWTXZInfoResponse. That method
 * uses the reply code to show either the rendered certificate list or the no-certificate panel
 * with a hint. renderView rebuilds the list from the pass's key/value map.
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
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.TWTXZ;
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 台湾通行证
 **/
public class TWTXZActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlBack;
    private TextView tvCertTitle,tvNoCertHint;
    private LinearLayout llContainer;
    private RelativeLayout rlNoCert;
    private ScrollView svYesCert;
    private static final String TAG = TWTXZActivity.class.getSimpleName();
    private ImageView iv_no_cert_icon;

    /**
     * The order matters: initView sets the layout and finds the views that initTitle and
     * initListener then use.
     */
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
        User user = User.getInstance();
        // Runs on every resume, so returning from another screen checks the level again. At level
        // 1 or above it only shows the empty panel and sets its icon; it loads no certificate
        // data.
        if (user.getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        } else {
            rlNoCert.setVisibility(View.VISIBLE);
            iv_no_cert_icon.setImageResource(R.mipmap.cert_twtxz);
        }
    }

    /**
     * Each lookup relies on activity_cert containing that id. A missing id leaves the field null,
     * which fails the first time the field is used.
     */
    private void initView(){
        setContentView(R.layout.activity_cert);

        rlBack =(RelativeLayout) findViewById(R.id.rl_back);
        tvCertTitle = (TextView) findViewById(R.id.tv_cert_title);
        rlNoCert = (RelativeLayout) findViewById(R.id.rl_no_cert);
        tvNoCertHint =(TextView) findViewById(R.id.tv_no_cert_hint);
        svYesCert = (ScrollView) findViewById(R.id.sv_yes_cert);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        iv_no_cert_icon = (ImageView) findViewById(R.id.iv_no_cert_icon);

    }

    private void initTitle(){
        tvCertTitle.setText("台湾通行证");
    }

    private void initListener(){
        rlBack.setOnClickListener(this);
    }

    /**
     * Only the back area has this listener, so any other id falls to the default branch and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty data map wrapped with the version code and the current token. Both callbacks
     * hide the progress dialog before doing anything else.
     */
    private void getTWTXZInfo(){
        showProgressDialog("获取台湾通行证信息");
        Map<String, String> map = new HashMap<>();
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(map);
        HTTPUtil.post("https://app.cardwallet.example:8443/wallet/cert/v2/getTwTxzCert", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetTWTXZInfoResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Code 1 parses "data" into TWTXZ, renders it and swaps the scroll view in. Codes 111, 119 and
     * 121 hide the list and show the empty panel with different hints. -1 opens login without
     * finishing this screen, and 100 is only logged. Any other code leaves the views as they were.
     * A body that is not JSON, or has no "code", throws JSONException, which is only printed.
     */
    private void handleGetTWTXZInfoResponse(Response<String> response){
        try {
            String s = response.body();
            JSONObject obj = new JSONObject(s);
            int code = obj.getInt("code");
            switch (code) {
                case 1:
                    String data = obj.getString("data");
                    Gson gson = new Gson();
                    TWTXZ twtxz = gson.fromJson(data, TWTXZ.class);
                    renderView(twtxz);
                    svYesCert.setVisibility(View.VISIBLE);
                    rlNoCert.setVisibility(View.GONE);
                    break;
                case 111:
                    tvNoCertHint.setText("暂无此证件信息");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    //重新登录 LoginActivity
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                case 100:
                    //请求体JSON字符串格式异常
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 119:
                case 121:
                    //暂时无证件信息
                    tvNoCertHint.setText("证件加载时间不可预计，不影响正常使用～");
                    svYesCert.setVisibility(View.GONE);
                    rlNoCert.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container first so repeated replies don't stack rows. It then adds the logo and a
     * divider, followed by one row and one divider for each map entry, in the map's iteration
     * order. Example: a map with 3 entries leaves 2 + 3 × 2 = 8 children.
     */
    private void renderView(TWTXZ twtxz){
        Map<String, String> map = twtxz.getMap();
        llContainer.removeAllViews();
        //Logo
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.cert_twtxz);
        View lineView = View.inflate(this,R.layout.cert_divider,null);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        llContainer.addView(imageView);
        llContainer.addView(lineView);
        //证件内容信息
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            View itemView = View.inflate(this, R.layout.cert_item, null);
            View divider = View.inflate(this,R.layout.cert_divider,null);
            // LayoutParams sizes are raw pixels, so the 90-pixel row height and the 1-pixel
            // divider are not scaled by screen density.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90)); // 限制高度
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)); // 限制高度
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            tvTitle.setText(entry.getKey());
            tvValue.setText(entry.getValue());
            llContainer.addView(itemView);
            llContainer.addView(divider);
        }
    }

}
