/*
 * Stand-in for the Alipay SDK's PayTask (the Alipay app and its payment behind it): a billing
 * stand-in. payV2 answers "6001" (not paid). Only a test sets it to pay (the field "paid", from
 * src/test/java); then it tells the order's notify_url of the payment, as Alipay does, and answers
 * "9000" with the alipay_trade_app_pay_response.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayTask {

    /** Whether the payer pays; set by tests only. */
    static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("result", "");
        if (!paid) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            return answer;
        }
        try {
            Uri order = Uri.parse("?" + orderInfo);
            JSONObject biz = new JSONObject(order.getQueryParameter("biz_content"));
            String tradeNo = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
            String notice = "out_trade_no=" + Uri.encode(biz.getString("out_trade_no")) + "&trade_no=" + tradeNo
                    + "&total_amount=" + Uri.encode(biz.getString("total_amount")) + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection connection = (HttpURLConnection) new URL(order.getQueryParameter("notify_url") + "?" + notice).openConnection();
            if (connection.getResponseCode() != 200) {
                throw new IOException("notify refused");
            }
            JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
                    .put("out_trade_no", biz.getString("out_trade_no")).put("trade_no", tradeNo)
                    .put("total_amount", biz.getString("total_amount"));
            answer.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
        } catch (IOException | JSONException | RuntimeException e) {
            answer.put("resultStatus", "6002");
            answer.put("memo", "网络连接出错");
        }
        return answer;
    }
}
