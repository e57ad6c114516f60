/*
 * Opens a payment page in a WebView and keeps every navigation under the activity's control. The
 * page's address comes from the intent's url extra. The WebViewClient hands URLs with the checked
 * payment-app scheme prefixes to other apps through ACTION_VIEW intents. It reloads every other
 * URL in the same WebView with a Referer header chosen from the starting page's address. The
 * WebView runs with JavaScript, DOM storage and geolocation enabled, no cache and no mixed
 * content, and page requests for location are put to the user in a dialog.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.gartadex.jwtapp.R;

import java.util.HashMap;
import java.util.Map;

public class PayH5Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_h5);
        super.onCreate(savedInstanceState);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText("支付");

        // URL is the page opened first. The Referer chosen below depends on it, not on the URL
        // being navigated to. The code expects the url extra to be present.
        final String URL = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.wb_pay);
        //重写WebViewClient类
        WebViewClient webViewClient=new WebViewClient(){
            //重写该方法用于处理支付宝URI Scheme回调
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Activity context=PayH5Activity.this;
                //步骤1：判断是否是支付宝的Scheme
                if (url.startsWith("alipays:")||url.startsWith("alipay")) {
                    // startActivity throws when no installed app handles the intent. In that case
                    // a dialog appears whose positive button opens a download page through another
                    // VIEW intent.
                    try {
                        //步骤2：打开该Url
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch (Exception e) {
                        //步骤3：捕获没有安装客户端的情况，这个时候的逻辑由自己实现
                        new AlertDialog.Builder(PayH5Activity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消",null).show();
                    }
                    return true;
                }
                // URLs of this pay scheme are also handed to another app, and the WebView does not
                // load them itself.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }
                //步骤4：其他url带上对应的Referer后加载
                Map<String,String> extraHeaders = new HashMap<>();
                if (URL.startsWith("https://yaoyaotest.cebbank.com")) {
                    extraHeaders.put("Referer", "https://yaoyaotest.cebbank.com");
                } else if (URL.startsWith("http://yaoyaoduli.cebbank.com")) {
                    extraHeaders.put("Referer", "http://yaoyaoduli.cebbank.com");
                } else if (URL.startsWith("http://yaoyaoyanzheng.cebbank.com")){
                    extraHeaders.put("Referer", "http://yaoyaoyanzheng.cebbank.com");
                }else if (URL.startsWith("https://yaoyao.cebbank.com")){
                    extraHeaders.put("Referer", "https://yaoyao.cebbank.com");
                }
                // Returning true after loading the URL here stops the WebView from loading it a
                // second time without the header.
                view.loadUrl(url, extraHeaders);
                return true;
            }
            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is never shown; loading does
                // not go on despite the error.
                handler.cancel();
            }
        };

        // This private app directory named database becomes the store for geolocation permissions
        // set below.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        //步骤5：对webView进行配置：支持js、不使用缓存
        WebSettings webSettings=webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21. There, http resources on an https page
            // are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be dismissed without a choice. Allow passes true for both
                // allow and retain; refuse passes false for both, so only an allowed origin is
                // remembered.
                new AlertDialog.Builder(PayH5Activity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, true);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // The cache mode is set before loadUrl, so even the first request skips the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //步骤6：加载url
        webView.loadUrl(URL);
    }

}
