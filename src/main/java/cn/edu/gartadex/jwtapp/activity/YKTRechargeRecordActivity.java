package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.YKTRechargeRecordAdapter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.YKTRechargeRecord;
import cn.edu.gartadex.jwtapp.constant.API;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.MD5Util;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一卡通充值记录：按页查询一卡通支付平台(nfcGAJ)的 yxtOrderQuery，滑到底部时加载下一页
 */
public class YKTRechargeRecordActivity extends BaseActivity implements View.OnClickListener {

    // 与 view/activity/RechargeRecordsActivity 相同的商户号和签名密钥
    private static final String PARTNER = "YOUR_PARTNER_ID";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private RelativeLayout rlBack;
    private ListView lvRechargeRecord;
    private RelativeLayout rlNoRechargeRecord;

    private List<YKTRechargeRecord> recordList = new ArrayList<>();
    private YKTRechargeRecordAdapter adapter;
    private String identifid;
    private int page = 1;
    private boolean isLoading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // 身份证号的MD5作为用户标识
        identifid = MD5Util.encrypt(User.getInstance().getIdNum());
        getRechargeRecord();
    }

    private void initView() {
        setContentView(R.layout.activity_ykt_recharge_record);
        rlBack = findViewById(R.id.rl_back);
        lvRechargeRecord = findViewById(R.id.lv_ykt_recharge_record);
        rlNoRechargeRecord = findViewById(R.id.rl_no_recharge_record);
        adapter = new YKTRechargeRecordAdapter(this, recordList);
        lvRechargeRecord.setAdapter(adapter);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        lvRechargeRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部时加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    getRechargeRecord();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getRechargeRecord() {
        if (isLoading || noMore) {
            return;
        }
        isLoading = true;
        showProgressDialog("获取充值记录");

        // 参数按名称排序后拼接，再附上 MD5(参数串&signkey=密钥) 作为签名
        String time = "" + System.currentTimeMillis() / 1000;
        String params = "identifid=" + identifid + "&noncestr=" + time + "&page=" + page
                + "&partner=" + PARTNER + "&timestamp=" + time;
        String sign = MD5Util.encrypt(params + "&signkey=" + SIGN_KEY);
        Request request = new Request.Builder()
                .url(API.YKT_HOST + "yxtOrderQuery?" + params + "&sign=" + sign)
                .get()
                .build();
        HTTPUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    isLoading = false;
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                boolean ok = response.isSuccessful();
                response.close();
                runOnUiThread(() -> {
                    isLoading = false;
                    hideProgressDialog();
                    if (ok) {
                        handleRechargeRecordResponse(body);
                    } else {
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    /**
     * resp_code 0 为成功，记录在 resp_detail.order_lists；其他返回码提示 resp_msg
     */
    private void handleRechargeRecordResponse(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.getInt("resp_code") != 0) {
                ToastUtil.showToast(jsonObject.optString("resp_msg"), Toast.LENGTH_LONG);
            } else {
                JSONArray orderArray = jsonObject.getJSONObject("resp_detail").optJSONArray("order_lists");
                if (orderArray == null || orderArray.length() == 0) {
                    // 没有更多记录
                    noMore = true;
                } else {
                    Gson gson = new Gson();
                    for (int i = 0; i < orderArray.length(); i++) {
                        recordList.add(gson.fromJson(orderArray.getJSONObject(i).toString(), YKTRechargeRecord.class));
                    }
                    page++;
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (recordList.isEmpty()) {
            lvRechargeRecord.setVisibility(View.GONE);
            rlNoRechargeRecord.setVisibility(View.VISIBLE);
        } else {
            lvRechargeRecord.setVisibility(View.VISIBLE);
            rlNoRechargeRecord.setVisibility(View.GONE);
        }
    }
}
