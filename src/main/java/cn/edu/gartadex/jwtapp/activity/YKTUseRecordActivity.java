/*
 * Shows the usage records of the card whose number arrives in the launching intent. On creation it
 * posts that number and the user's token to the record service, then turns the JSON reply into
 * YKTUseRecord rows shown through YKTUseRecordAdapter. The progress dialog opened before the
 * request is hidden in both callbacks. handleYKTUseRecordResponse then uses the reply code to
 * decide whether the list layout or the no-records panel is visible.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.YKTUseRecordAdapter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.YKTUseRecord;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一卡通使用记录
 */
public class YKTUseRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YKTUseRecordActivity";
    private RelativeLayout rlBack;
    private LinearLayout llYKTUseRecord;
    private ListView lvYKTUseRecord;
    private RelativeLayout rlNoUseRecord;

    private String cardNumber;
    /**
     * Holds the rows parsed from the last successful reply; the adapter is given this same list.
     */
    private List<YKTUseRecord> yktUseRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it calls setContentView and fills the view fields that
        // initListener and the response handler read.
        initView();
        initListener();
        initYKTList();
    }

    private void initView() {
        setContentView(R.layout.activity_ykt_use_record);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        llYKTUseRecord = (LinearLayout) findViewById(R.id.ll_ykt_use_record);
        lvYKTUseRecord = (ListView) findViewById(R.id.lv_ykt_use_record);
        rlNoUseRecord = (RelativeLayout) findViewById(R.id.rl_no_use_record);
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

    private void initYKTList() {
        // getStringExtra returns null when the launcher sets no "cardNumber" extra, and that null
        // goes into the request map as the "id" value.
        cardNumber = getIntent().getStringExtra("cardNumber");
        showProgressDialog("获取一卡通使用记录");

        Map<String, String> params = new HashMap<>();
        params.put("token", User.getInstance().getToken());
        params.put("id", cardNumber);
        HTTPUtil.post("https://app.payhub.example:8443/payhub/cst/v2/getCstRecord", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is hidden before handling, so it closes whichever branch the reply
                // code takes, including the JSONException path.
                hideProgressDialog();
                handleYKTUseRecordResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Only code 1 fills the list, and 111 swaps to the no-records layout. Code -1 opens
     * LoginActivity without finishing this screen. Codes 100, 119 and any other code leave both
     * layouts as inflated. A JSONException, including a missing "data" array, is printed and
     * reported to the user with a toast.
     */
    private void handleYKTUseRecordResponse(Response<String> response) {
        try {
            String body = response.body();
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 111:
                    llYKTUseRecord.setVisibility(View.GONE);
                    rlNoUseRecord.setVisibility(View.VISIBLE);
                    break;
                case 119:
                    ToastUtil.showToast("武汉通连接超时！", Toast.LENGTH_LONG);
                    break;
                case -1:
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                case 1:
                    Gson gson = new Gson();
                    // A new list is built for each successful reply, so a repeated load replaces
                    // the rows instead of appending to them.
                    yktUseRecordList = new ArrayList<>();
                    JSONArray recordArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < recordArray.length(); i++) {
                        // Each array element is turned back into a string, and Gson maps it onto
                        // YKTUseRecord fields by name.
                        YKTUseRecord yktUseRecord = gson.fromJson(recordArray.getJSONObject(i).toString(),YKTUseRecord.class);
                        yktUseRecordList.add(yktUseRecord);
                    }
                    // Setting a new adapter and showing the list layout reverses what code 111
                    // does, so the two layouts never stay visible together after this branch.
                    lvYKTUseRecord.setAdapter(new YKTUseRecordAdapter(YKTUseRecordActivity.this, yktUseRecordList));
                    llYKTUseRecord.setVisibility(View.VISIBLE);
                    rlNoUseRecord.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("数据解析异常！", Toast.LENGTH_LONG);
        }
    }
}
