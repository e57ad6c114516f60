/*
 * Loads a payment web page, taken from the "url" extra, into a WebView and titles it according to
 * the "type" extra. Links that use a payment app scheme are handed to external apps. Every other
 * link is loaded in place, with a Referer header when the starting URL matches one of four known
 * host prefixes. Leaving the page depends on type: JGJF asks whether payment finished and returns
 * the order extras; gz_Type can only be left through the title bar button, which shows a dialog
 * first; any other type returns RESULT_OK directly. onCreate runs initView, initListener,
 * getPayURL and initWebView in that order, because getPayURL writes into the title view and
 * initWebView loads URL.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.insurance.WebViewActivity;
import cn.edu.gartadex.jwtapp.view.AdvertisingDialog;

import java.util.HashMap;
import java.util.Map;

public class PayH5Activity extends BaseActivity {
    private static final String TAG = "PayH5Activity";

    private WebView webView;
    /**
     * Starting page read from the intent. It is also used by shouldOverrideUrlLoading to pick the
     * Referer header for every later navigation.
     */
    private String URL;
    private RelativeLayout rlBack;
    private TextView tv_title;
    private String type;
    /**
     * orderNum, hphm, fkje and znj are filled only for type JGJF and are returned to the caller by
     * confirmPay; fkje goes out under the key "jkje".
     */
    private String orderNum;
    private String hphm;
    private String fkje;
    private String znj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        getPayURL();
        initWebView();
    }

    private void initView() {
        setContentView(R.layout.activity_pay_h5);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        webView = (WebView) findViewById(R.id.wv_pay);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initListener() {
        // The title bar back button has one more path than the system back key: for gz_Type it
        // shows a non-cancelable dialog whose two buttons both set RESULT_OK and finish, and the
        // image button also opens WebViewActivity.
        rlBack.setOnClickListener(view -> {
            if ("JGJF".equals(type)) {
                confirmPay();
            } else if ("gz_Type".equals(type)) {
                AdvertisingDialog dialog = new AdvertisingDialog(this).builder();
                dialog.setImage()
                        .setCancelable(false);
                dialog.setImageButton((View.OnClickListener) v -> {
                    startActivity(new Intent(this, WebViewActivity.class));
                    setResult(RESULT_OK, new Intent());
                    finish();
                });
                dialog.setCloseButton((View.OnClickListener) v -> {
                    setResult(RESULT_OK, new Intent());
                    finish();
                });
                dialog.show();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    private void getPayURL() {
        Intent intent = getIntent();
        URL = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        // Any other type leaves the title from the layout and the order fields null.
        if ("gz_Type".equals(type)) {
            tv_title.setText("犬证缴费");
        } else if ("JGJF".equals(type)) {
            tv_title.setText("交管缴罚");
            orderNum = intent.getStringExtra("orderNum");
            hphm = intent.getStringExtra("hphm");
            fkje = intent.getStringExtra("fkje");
            znj = intent.getStringExtra("znj");
        }
    }

    private void initWebView() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Activity activity = PayH5Activity.this;
                // Returning true tells the WebView the app handled the link. If no app can take an
                // alipay link, starting the activity throws and a dialog offers a page to install
                // the app.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(PayH5Activity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (url.startsWith("upwrp://")) { // 云闪付
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // The Referer is chosen from the starting URL, not the link being opened.
                    // Example: a page that started under one of the four prefixes sends that host
                    // as Referer on every in-page link, and a page matching none of them sends no
                    // extra header.
                    Map<String, String> map = new HashMap<>();
                    if (URL.startsWith("https://yaoyaotest.cebbank.com")) {
                        map.put("Referer", "https://yaoyaotest.cebbank.com");
                    } else if (URL.startsWith("http://yaoyaoduli.cebbank.com")) {
                        map.put("Referer", "http://yaoyaoduli.cebbank.com");
                    } else if (URL.startsWith("http://yaoyaoyanzheng.cebbank.com")) {
                        map.put("Referer", "http://yaoyaoyanzheng.cebbank.com");
                    } else if (URL.startsWith("https://yaoyao.cebbank.com")) {
                        map.put("Referer", "https://yaoyao.cebbank.com");
                    }
                    view.loadUrl(url, map);
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page whose certificate fails validation from loading.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Shown on each page start and hidden in onPageFinished, so redirects within a
                // payment flow bring the dialog up again.
                showProgressDialog("支付页面加载中");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideProgressDialog();
            }
        };

        // The geolocation database is kept in the app-private "database" directory.
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(cacheDirPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, http content is never loaded inside an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Asks the user for each origin that requests location. The false third argument
                // of invoke means the decision is not retained, so the origin has to ask again
                // next time.
                new AlertDialog.Builder(PayH5Activity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Set before the first loadUrl, so the starting page is also fetched without using the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(URL);
    }

    @Override
    public void onBackPressed() {
        if ("JGJF".equals(type)) {
            confirmPay();
        } else if (!"gz_Type".equals(type)) {
            // the back key is ignored for gz_Type; only the title bar button leaves that page
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * "已支付" returns RESULT_OK with the order extras. "取消支付" finishes without calling setResult, so
     * the caller receives Android's default RESULT_CANCELED.
     */
    private void confirmPay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定完成支付")
                .setPositiveButton("已支付", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("hphm", hphm);
                    intent.putExtra("jkje", fkje);
                    intent.putExtra("znj", znj);
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .setNegativeButton("取消支付", (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                });
        builder.show();
    }
}
