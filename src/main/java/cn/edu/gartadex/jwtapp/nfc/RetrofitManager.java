/*
 * Builds Retrofit-backed ApiService instances that share one lazily created OkHttpClient.Builder
 * held in a static field. The private constructor fills that builder with timeouts, TLS from the
 * platform's default trust store, an in-memory cookie jar, an interceptor from HTTPUtil and basic
 * logging. getInstance then applies the requested read timeout, builds a client and a Gson-based
 * Retrofit, and returns a new ApiService proxy.
 */
package cn.edu.gartadex.jwtapp.nfc;

import cn.edu.gartadex.jwtapp.nfc.bean.Result;
import cn.edu.gartadex.jwtapp.nfc.util.ResultJsonDeser;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static final String BaseURL = "https://api.service.example/nfcGAJ/";
    private static final int CONNECT_TIMEOUT = 10; // 连接超时时长
    private static final int READ_TIMEOUT = 300; // 读取超时时长
    /**
     * The constructor assigns this as a side effect, since no RetrofitManager object is kept, and
     * it stays null if an exception is thrown before that assignment.
     */
    private static OkHttpClient.Builder builder = null;

    private RetrofitManager() {
        try {
            // https信任配置：使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates,
            // and OkHttp receives that same X509TrustManager alongside the socket factory.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustX509TrustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{trustX509TrustManager};
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final javax.net.ssl.SSLSocketFactory SSLSocketFactory = sslContext.getSocketFactory();

            builder = new OkHttpClient.Builder();
            builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketFactory, trustX509TrustManager)// https信任配置
                    .cookieJar(new CookieJar() {
                        // Cookies are stored under the single key BaseURL whatever host answered.
                        // Each response's cookies replace saved ones of the same name, domain and path,
                        // and each request sends the saved ones that match its URL.
                        private HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
                        @Override
                        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            List<Cookie> merged = new ArrayList<Cookie>();
                            List<Cookie> old = cookieStore.get(BaseURL);
                            if (old != null) {
                                for (Cookie c : old) {
                                    boolean replaced = false;
                                    for (Cookie n : cookies) {
                                        // For example, if the store holds cookies a and b and a
                                        // response brings a new b, the result is a followed by the
                                        // new b, with new cookies appended after the kept old
                                        // ones.
                                        if (n.name().equals(c.name()) && n.domain().equals(c.domain())
                                                && n.path().equals(c.path())) {
                                            replaced = true;
                                        }
                                    }
                                    if (!replaced) {
                                        merged.add(c);
                                    }
                                }
                            }
                            merged.addAll(cookies);
                            cookieStore.put(BaseURL, merged);
                        }

                        @Override
                        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> matching = new ArrayList<Cookie>();
                            List<Cookie> cookies = cookieStore.get(BaseURL);
                            if (cookies != null) {
                                for (Cookie c : cookies) {
                                    // Cookie.matches filters by domain, path and secure flag, so a
                                    // cookie is sent only to URLs it matches even though all
                                    // cookies share one key.
                                    if (c.matches(url)) {
                                        matching.add(c);
                                    }
                                }
                            }
                            return matching;
                        }
                    });

            // 日志拦截器
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Interceptors run in the order they are added, so HTTPUtil.SERVER sees each request
            // before the logging interceptor does.
            builder.addInterceptor(HTTPUtil.SERVER).addInterceptor(logging);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ApiService getInstance() {
        return getInstance(READ_TIMEOUT);
    }

    public static ApiService getInstance(int timeout) {
        if (builder == null) {
            synchronized (cn.edu.gartadex.jwtapp.util.RetrofitManager.class) {
                if (builder == null)
                    new RetrofitManager();
            }
        }
        // The builder is shared, so this changes the read timeout for every client built
        // afterwards; for example, getInstance(30) followed by getInstance() sets it back to 300
        // seconds.
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        // As a hierarchy adapter, ResultJsonDeser handles Result and any subclass, and dates are
        // parsed in a fixed pattern in which Z is a literal character.
        Gson gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(Result.class, new ResultJsonDeser())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();

        // Each call builds a new OkHttpClient and Retrofit, so every caller gets a separate
        // ApiService that is not cached.
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BaseURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(ApiService.class);
    }
}
