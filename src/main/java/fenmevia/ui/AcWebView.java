/*
 * Loads a URL in a WebView with JavaScript and DOM storage on and a JavaScriptInterface bound
 * under JS_NAME. Links whose URL starts with http stay in the view, and other schemes go to the
 * system. The title bar shows the passed title, or the page's own title when none was given, and
 * the back key walks the page history before it leaves.
 */
package fenmevia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;

/**
 * 内置浏览器。页面里的 JavaScript 通过 "android" 对象调用 JavaScriptInterface（微信支付）。
 */
public class AcWebView extends BaseActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	public static final String JS_NAME = "android";

	private WebView webView;
	private TextView wv_text;

	public static void open(Context context, String url) {
		open(context, null, url);
	}

	public static void open(Context context, String title, String url) {
		Intent intent = new Intent(context, AcWebView.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		// A non-Activity context, such as an application or service context, needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_webview);
		// Kept final so the chrome client below can check whether a title was supplied.
		final String title = getIntent().getStringExtra(EXTRA_TITLE);
		wv_text = (TextView) findViewById(R.id.wv_text);
		if (title != null)
			wv_text.setText(title);
		findViewById(R.id.webview_icon_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(this), JS_NAME);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http(s) 在本页打开，其他协议交给系统
				if (url.startsWith("http"))
					return false;
				// A market: or tel: link goes to whatever app handles ACTION_VIEW. If none does,
				// the exception is printed, and returning true still stops the WebView from
				// loading it.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				// 没有指定标题时显示网页标题
				if (title == null)
					wv_text.setText(t);
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; only on the first page does it fall
		// through and close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
