/*
 * Shows the page from the "url" extra with a progress bar and a title bar. A URL containing one of
 * three protocol markers shows an accept button and uses the "title" extra. Other pages take their
 * title from the document. Accepting on two of those pages opens a payment screen with request
 * code 1 and passes its order result back to the caller. Accepting on any other page records
 * first-open as false and moves on to department selection. The back row and system back step
 * through web history before closing.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.VehicleListActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.WrittenDecisionActivity;
import cn.edu.gartadex.jwtapp.im.activity.ApproveDeptSelectActivity;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

/**
 * 简单的web界面
 */
public class SimpleWebViewActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlBack;
	private TextView tvHtmlTitle;
	private ProgressBar progressBar;
	private WebView webView;
	private Button bt_ok;
	/**
	 * Read once in initWebView and reused by the title callback, the accept button and the web
	 * view load.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initWebView();
	}

	private void initView() {
		setContentView(R.layout.activity_simple_web_view);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		tvHtmlTitle = (TextView) findViewById(R.id.tv_html_title);
		webView = (WebView) findViewById(R.id.wv_web_view);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
		bt_ok = (Button) findViewById(R.id.bt_ok);
	}

	private void initListener() {
		rlBack.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}

	/**
	 * Each negated condition means "url is non-empty and contains the marker". Checks run in
	 * order, so a URL with several markers takes the first matching branch. For example, a URL
	 * with only "JueDingShuProtocol" reaches the third branch.
	 */
	private void initWebView() {
		// 获取链接地址
		url = getIntent().getStringExtra("url");
		//判断网页是否是视频协议网页
		if (!(TextUtils.isEmpty(url) || !url.contains("shiPingProtocol"))) {
			//设置按钮可见
			bt_ok.setVisibility(View.VISIBLE);
			//设置title
			tvHtmlTitle.setText(getIntent().getStringExtra("title"));
			//判断网页 是否是电子警察协议
		} else if (!(TextUtils.isEmpty(url) || !url.contains("DianZiJingChaProtocol"))) {
			// Same handling as the first branch, for the DianZiJingChaProtocol page.
			bt_ok.setVisibility(View.VISIBLE);
			//设置title
			tvHtmlTitle.setText(getIntent().getStringExtra("title"));
			//判断网页是否是决定书协议
		} else if (!(TextUtils.isEmpty(url) || !url.contains("JueDingShuProtocol"))) {
			//设置按钮可见
			bt_ok.setVisibility(View.VISIBLE);
			//设置title
			tvHtmlTitle.setText(getIntent().getStringExtra("title"));
		}
		// 设置WebView的一些属性值
		WebSettings webSettings = webView.getSettings();
		// 开启javascript
		webSettings.setJavaScriptEnabled(true);
		// The mixed-content mode is set only on API 21 and above, where the setting exists. Older
		// versions keep the WebView default.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// The bar is shown again on each page start and hidden only when a load reports 100.
		webView.setWebChromeClient(new WebChromeClient() {
			// 监听WebView加载的进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 设置进度
				progressBar.setProgress(newProgress);
				//判断是否加载完毕
				if (newProgress == 100) {
					// 加载完毕，隐藏进度条
					progressBar.setVisibility(View.GONE);
				}
			}

			// Marker pages keep the title from the extra, and any other page replaces it with the
			// document title.
			@Override
			public void onReceivedTitle(WebView view, String title) {
				//协议页面不设置 title
				if (!(url.contains("shiPingProtocol") || url.contains("DianZiJingChaProtocol")
						|| url.contains("JueDingShuProtocol"))) {
					tvHtmlTitle.setText(title);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			// 加载网页时，显示进度条
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			// 加载网页错误
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load errors are only logged, with nothing shown to the user.
				LogUtil.e("SimpleWebViewActivity", "错误URL：" + failingUrl + ",错误描述：" + description);
			}

			// Returning false keeps link navigation inside this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return false;
			}
		});
		// Loading comes after both clients are set, so events from the first load reach them.
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// bt_ok is visible only on the three marker pages. The else branch is therefore reached
		// for shiPingProtocol URLs.
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;

			//我同意并接受点击
			case R.id.bt_ok:
				//判断网页是否为电子警察协议，是则跳转过缴页面
				if (!(TextUtils.isEmpty(url) || !url.contains("DianZiJingChaProtocol"))) {
					//跳转到车辆列表界面
					startActivityForResult(new Intent(this, VehicleListActivity.class), 1);
					//判断网页是否为决定书协议，是则跳转过缴页面
				} else if (!(TextUtils.isEmpty(url) || !url.contains("JueDingShuProtocol"))) {
					//跳转到决定书界面
					startActivityForResult(new Intent(this, WrittenDecisionActivity.class), 1);
				} else {
					//标记已非首次打开
					SharedPreferencesUtil.putBoolean(this, "isFristOpen", false);
					//跳转到选择部门界面
					startActivity(new Intent(this, ApproveDeptSelectActivity.class));
					// Finishing removes this page, so back from department selection does not
					// return here.
					finish();
				}
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Web history is used first, so the screen closes only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 covers both payment screens. The four payment extras are copied from
		// their result into a new intent for this screen's caller.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			//缴单成功后的订单号
			intent.putExtra("orderNum", data.getStringExtra("orderNum"));
			//缴单成功后的车牌号
			intent.putExtra("hphm", data.getStringExtra("hphm"));
			//缴单成功后的缴单金额
			intent.putExtra("jkje", data.getStringExtra("jkje"));
			//缴单成功后的滞纳金
			intent.putExtra("znj", data.getStringExtra("znj"));
			//将结果返回给上一界面
			setResult(RESULT_OK, intent);
			// Closing here hands the payment result straight back to the caller.
			finish();
		}
	}

}
