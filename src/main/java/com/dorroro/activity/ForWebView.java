/*
 * Displays an HTML string given in the "payInfo" extra in a WebView with JavaScript on, and keeps
 * any followed link inside that view. Leaving by the title back button or the system back key
 * opens MainActivity and closes this screen.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.utils.L;

public class ForWebView extends BaseActivity {
	private TextView back;
	private WebView webview;
	private String payInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_web);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(MainActivity.class);
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webView);
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		payInfo = getIntent().getStringExtra("payInfo");
		webview.setWebViewClient(new OneapmWebViewClient() {
			// Loading the URL here and returning true keeps navigation inside this WebView, and
			// each URL is logged.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				L.e("malipay:" + url);
				return true;
			}
		});
		// Concatenating with "" turns a missing extra into the text "null" rather than passing
		// null.
		webview.loadDataWithBaseURL(null, payInfo + "", "text/html", "utf-8", null);
	}

	@Override
	public void parse(Data res) {
	}
	@Override
	public void onBackPressed() {
		gotoActivity(MainActivity.class);
		finish();
		super.onBackPressed();
	}
}
