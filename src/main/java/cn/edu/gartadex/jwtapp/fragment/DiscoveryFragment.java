/*
 * Shows a web page in a WebView each time the fragment is shown, with page loading routed through
 * a Sonic session. On each un-hide, initWebView makes sure the process-wide Sonic engine exists
 * and replaces any earlier session with a new one under a fixed id. It then installs a
 * WebViewClient that toggles the main activity's progress dialog and lets the session answer
 * resource requests, configures the WebView, and asks a server which page to load. The session is
 * destroyed before each rebuild and in onDestroy.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.webview.TTPRuntime;
import cn.edu.gartadex.jwtapp.webview.WebSessionClientImpl;

import com.lzy.okgo.model.Response;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现栏Fragment
 */
public class DiscoveryFragment extends BaseFragment {

    /**
     * 常量
     */
    private static final String TAG = "DiscoveryFragment";

    /**
     * 引用
     */
    private Activity activity;
    /**
     * 动态信息栏Fragment的根View
     */
    private View discoveryFragmentRootView;
    /**
     * 视图
     */
    private WebView webView;
    /**
     * Extra view shown only when the server's status is 0 and hidden for any other status.
     */
    private View view;

    /**
     * Null until the fragment is first shown, and replaced on every later show.
     */
    private SonicSession sonicSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        discoveryFragmentRootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        // Cached so the WebViewClient callbacks can cast it to MainActivity to reach its progress
        // dialog.
        activity = getActivity();
        initView();
        return discoveryFragmentRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // initWebView runs only here, when the fragment goes from hidden to shown, so it runs
        // again on every show.
        if(!hidden){
            initWebView();
        }
    }

    /**
     * 初始化视图
     */
    private void initView(){
        view = discoveryFragmentRootView.findViewById(R.id.view);
        webView = (WebView) discoveryFragmentRootView.findViewById(R.id.wv_web_view);
    }

    private void initWebView() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The engine is a single process-wide instance; it is created once and reused on later
        // calls.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new TTPRuntime(getActivity().getApplication()), new SonicConfig.Builder().build());
        }
        // SonicSession的唯一标记
        String id = "https://www.campus-news.example/news/newsPage";
        // create sonic session and run sonic flow
        SonicSessionConfig sessionConfig = new SonicSessionConfig.Builder().build();
        // Drops the session from the previous show so only one session per id is alive when the
        // new one is created.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        // Pre-creates and then creates a session with the same id and config; if createSession
        // returns null, no client is bound and pages load without the session.
        SonicEngine.getInstance().preCreateSession(id, sessionConfig);
        WebSessionClientImpl sessionClient = null;
        sonicSession = SonicEngine.getInstance().createSession(id, sessionConfig);
        if (null != sonicSession) {
            sessionClient = new WebSessionClientImpl();
            sonicSession.bindClient(sessionClient);
        }

        // WebView控件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                ((MainActivity)activity).showProgressDialog("数据加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((MainActivity)activity).hideProgressDialog();
                if (null != sonicSession) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The newer overload forwards the URL string to the older one, so both paths share
                // one lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (null != sonicSession) {
                    // Returns whatever the session client supplies for the URL; a null result lets
                    // the WebView fetch the resource itself, as it also does when there is no
                    // session.
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true); // HTML5数据库支持
        webSettings.setDomStorageEnabled(true); // HTML DOM Storage支持
        webSettings.setAppCacheEnabled(true); // 应用缓存API支持
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The client is bound and marked ready only after the WebView client and settings are in
        // place, and only when a session exists.
        if (null != sessionClient) {
            sessionClient.bindWebView(webView);
            sessionClient.clientReady();
        }

        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters; the reply's data.status decides which page is loaded.
        HTTPUtil.post("https://app.campus-news.example:8443/portal/foreignUser/showNav", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");
                    int status = data.getInt("status");
                    // For example, status 0 makes the extra view visible and loads the first page,
                    // while status 1 hides it and loads the page whose address is the session id.
                    if(status == 0){
                        view.setVisibility(View.VISIBLE);
                        webView.loadUrl("https://app.campus-news.example:8443/portal/images/h5/notice/notice1.html");
                    } else {
                        view.setVisibility(View.GONE);
                        webView.loadUrl("https://www.campus-news.example/news/newsPage");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and no page is loaded; onError below is
                    // empty, so a failed request also leaves the WebView unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the session when the fragment is destroyed; the null check covers a fragment
        // that was never shown.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
    }

}
