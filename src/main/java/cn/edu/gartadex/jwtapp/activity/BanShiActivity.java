/*
 * Hosts a web page in a WebView and loads the URL passed under "url" only when the user's
 * real-name level is at least 1; otherwise the load waits until onActivityResult gets request code
 * 1. initWebView enables JavaScript and DOM storage and exposes a MycardsJSBridge object to page
 * scripts. It also shows the page title in the header and hands downloads to an external viewer.
 * Web file inputs go through onShowFileChooser, which stores the page's callback and starts a
 * system picker; onActivityResult and onActivityResultAboveL deliver the chosen Uris once and
 * clear the callback. Back presses step through the WebView history before leaving.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bridge.MycardsJSBridge;

public class BanShiActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BanShiActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private TextView tvWebTitle;
    private WebView wvWebView;

    private String url;

    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for a page's file input; it is answered once, with null on cancel, before
     * the page can ask again.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that routes picker results to the file chooser branch of onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initWebView();
        // Must run before the load below, which reads url.
        getURL();
        // Below level 1 the page is not loaded yet; case 1 of onActivityResult loads it when that
        // flow returns.
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(BanShiActivity.this);
        } else {
            wvWebView.loadUrl(url);
        }
    }

    private void getURL() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 实名认证返回后加载页面
            case 1: {
                wvWebView.loadUrl(url);
                break;
            }
            case FILE_CHOOSER_RESULT_CODE: {
                // With no callback pending the page is not waiting for a file, so the result is
                // dropped.
                if (null == uploadMessage && null == uploadMessageAboveL)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                break;
            }
        }
    }

    /**
     * On success a multi-selection fills results from ClipData, but a non-null data string then
     * replaces it with that single Uri. On cancel or with no intent, results stays null, which
     * tells the page nothing was chosen. The callback is cleared after this one delivery.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        setContentView(R.layout.activity_ban_shi);
        rlBack = findViewById(R.id.rl_back);
        tvWebTitle = findViewById(R.id.tv_web_title);
        wvWebView = findViewById(R.id.wv_web_view);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            default:
        }
    }

    /**
     * These settings are applied before the loadUrl call in onCreate.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = wvWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, http resources inside an https page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Page scripts can call this bridge under the global name MycardsJSBridge.
        wvWebView.addJavascriptInterface(new MycardsJSBridge(this), "MycardsJSBridge");
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error instead of proceeding.
                handler.cancel();
            }
        });
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header follows the title of whichever page is current.
                tvWebTitle.setText(title);
            }

            // Returning true tells the WebView this activity will answer filePathCallback; the
            // picker accepts any MIME type from openable sources.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                return true;
            }
        });
        // Download links leave the WebView and open in whatever app handles the URL.
        wvWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
    }

    /**
     * The header back button also calls this, so both step back through page history before
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (wvWebView.canGoBack()) {
            wvWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
