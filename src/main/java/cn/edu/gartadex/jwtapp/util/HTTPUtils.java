package cn.edu.gartadex.jwtapp.util;

import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 电子账户接口的网络请求：回调得到解析后的JSON
 */
public class HTTPUtils {

    public interface JCallBack {
        void onSuccess(JSONObject jsonObject) throws JSONException;

        void onError(Response<String> response);
    }

    public static void post(String url, Map params, JCallBack callBack) {
        // 图片等字节数据是Base64文本，按字符串提交
        Map<Object, Object> data = new HashMap<>();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            data.put(key, value instanceof byte[] ? new String((byte[]) value) : value);
        }
        HTTPUtil.post(url, new JSONObject(data).toString(), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    callBack.onSuccess(new JSONObject(response.body()));
                } catch (JSONException e) {
                    callBack.onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callBack.onError(response);
            }
        });
    }
}
