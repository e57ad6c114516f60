/*
 * Offers two test actions on one screen. Tapping "re" posts a pay-order request for a fixed
 * product id and, on code 1, opens OutEndIntActivity with types 3 plus the productAmount and
 * channelOrderNumber taken from the response data. Tapping "tui" posts a refund for an order
 * number read from shared preferences. Both callbacks hide the progress dialog and show a toast on
 * error.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityActivity extends AccontBaseActvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodit);
        findViewById(R.id.re).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap<>();
                map.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                map.put("productId", "2019031214295983");
                HTTPUtils.post("https://api.example/msyh/Account/PayOrder", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        hideProgressDialog();
                        if (result.optInt("code") == 1) {
                            // optJSONObject and optString yield null or empty values rather than
                            // throwing when these fields are missing.
                            startActivity(new Intent(CommodityActivity.this, OutEndIntActivity.class).putExtra("types", 3).putExtra("productAmount", result.optJSONObject("data").optString("productAmount")).putExtra("channelOrderNumber", result.optJSONObject("data").optString("channelOrderNumber")));
                        } else {
                            ToastT(result.optString("message"));
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        hideProgressDialog();
                        ToastT("系统错误!");
                    }
                });
            }
        });
        findViewById(R.id.tui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuikuan();
            }
        });


    }

    private void tuikuan() {
        Map maps = new HashMap<>();
        maps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        // Reads the order number saved under channelOrderNumber, falling back to "13213" when
        // nothing is stored.
        maps.put("orderNum", SharedPreferencesUtil.getString(this, "channelOrderNumber", "13213"));
        showProgressDialog("正在处理");
        HTTPUtils.post("https://api.example/msyh/Account/OrderRefund", maps, new HTTPUtils.JCallBack() {
            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastT("系统错误");
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                hideProgressDialog();
                // Unlike the other handlers, the message is read from data.message; getJSONObject
                // throws JSONException when data is absent.
                ToastT(result.getJSONObject("data").getString("message"));
            }
        });
    }
}
