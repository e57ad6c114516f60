package cn.edu.gartadex.jwtapp.util;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求：参数以JSON提交，回调在主线程
 */
public class HTTPUtil {

    public interface CallBack {
        void onSuccess(Response<String> response);

        void onError(Response<String> response);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 系统属性jwtapp.server（如 http://127.0.0.1:18080）设置时，请求发往该服务器，路径不变
     */
    public static final Interceptor SERVER = chain -> {
        Request request = chain.request();
        HttpUrl server = serverUrl();
        if (server != null) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    };

    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(SERVER).build();

    private static HttpUrl serverUrl() {
        String server = System.getProperty("jwtapp.server");
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    public static void post(String url, Map params, CallBack callBack) {
        post(url, new JSONObject(params).toString(), callBack);
    }

    static void post(String url, String json, CallBack callBack) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                boolean ok = response.isSuccessful();
                response.close();
                handler.post(() -> {
                    if (ok) {
                        callBack.onSuccess(new Response<>(body));
                    } else {
                        callBack.onError(new Response<>(body));
                    }
                });
            }
        });
    }
}
