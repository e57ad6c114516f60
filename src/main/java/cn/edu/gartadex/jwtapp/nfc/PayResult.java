/*
 * Pulls resultStatus and result out of an Alipay result map. If the map nests the real result
 * under the key result, it unwraps that first.
 */
package cn.edu.gartadex.jwtapp.nfc;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的同步返回结果。
 * resultStatus 为 "9000" 表示支付成功；result 是支付宝返回的 JSON 文本
 * （含 alipay_trade_app_pay_response）。
 * 调用方（NFCRechargeActivity）把 payV2 的 Map 放在 "result" 之下传来，这里先取出。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, ?> rawResult) {
        if (rawResult == null) {
            // A null map leaves both fields null.
            return;
        }
        // If the result entry holds a Map, that Map replaces rawResult. If it holds a String, the
        // map is used as is and that String becomes result.
        if (rawResult.get("result") instanceof Map) {
            rawResult = (Map<String, ?>) rawResult.get("result");
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                // Both casts expect String values; a value of any other type throws
                // ClassCastException.
                resultStatus = (String) rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = (String) rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
