/*
 * Shows a server page in a WebView under the common header, with the title and the relative page
 * path taken from intent extras. Pressing back first steps through the page history before leaving
 * the screen.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.constant.API;

/**
 * 网页：extra "title" 为标题，"url" 为服务器上的相对路径（如 jsp/introduction.jsp），
 * 与 RetrofitManager 使用同一个基地址
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.web_webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in CustomScanActivity, the layout must be set before super.onCreate binds webView and
        // the header.
        setContentView(R.layout.activity_web);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(getIntent().getStringExtra("title"));
        headbarLeftBtn.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        // A missing "url" extra is concatenated as the text "null".
        webView.loadUrl(API.JUN.HOST + getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
