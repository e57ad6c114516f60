/*
 * Connects a Sonic session to a WebView. bindWebView must come before the session asks for a load,
 * because loadUrl calls the bound WebView directly.
 */
package cn.edu.gartadex.jwtapp.webview;

import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Sonic会话的WebView端：会话给出的地址加载到绑定的WebView
 */
public class WebSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * WebView设置完成后调用，会话随即让本客户端加载它的地址
     */
    public void clientReady() {
        getSession().onClientReady();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
