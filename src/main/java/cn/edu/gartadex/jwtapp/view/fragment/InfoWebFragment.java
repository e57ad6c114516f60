/*
 * Hosts information pages in a WebView that starts at the INFOURL news page and keeps every
 * followed link inside itself. A progress dialog is shown while each page loads and hidden when it
 * finishes. On each resume, a pending URL flagged by the host MainActivity is loaded once, and the
 * host's URL is reset to INFOURL. Back presses step back through the WebView history before the
 * host handles them.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.activity.MainActivity;

public class InfoWebFragment extends BackHandledFragment {

    private ProgressDialog progressDialog;

    private MainActivity mainActivity;

    public static final String INFOURL = "https://203.0.113.10/news/newsPage";

    @BindView(R.id.infomation_webView)
    public WebView webView;

    /**
     * Valid only between onCreateView and onDestroy, while webView is bound and not yet released.
     */
    public void setUrl(String url){
        webView.loadUrl(url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_web,container,false);
        ButterKnife.bind(this,view);
        mainActivity = (MainActivity) getActivity();
        init(INFOURL);
        return view;
    }

    private void init(String url) {
        progressDialog = new ProgressDialog(getActivity());
        // The dialog stays up until onPageFinished dismisses it, and taps outside it do not close
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // On Android 5.0 and later, HTTP resources are blocked on HTTPS pages. Older versions
            // keep their default behaviour.
            settings.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load, so pages with certificate errors
                // are not shown.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    private void loadPushUrl(){
        if (mainActivity.hasPush){
            webView.loadUrl(mainActivity.getInfoUrl());
            // Clearing the flag and resetting the URL make the pushed page load only on the first
            // resume after it arrives.
            mainActivity.hasPush = false;
            mainActivity.setInfoUrl(INFOURL);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the back-handling host that the press was consumed. Returning false
        // lets the press fall through to the host.
        if (webView.canGoBack()){
            webView.goBack();
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPushUrl();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        // webView is null from here on, so setUrl and onBackPressed must not run after
        // destruction.
        webView = null;
        super.onDestroy();
    }
}
