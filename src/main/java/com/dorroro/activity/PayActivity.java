/*
 * Shows a payment page in a WebView. The launching intent supplies the page URL under "data" and a
 * payment type, and only the "munionpay" type builds and loads the page. MyWebViewClient closes
 * the screen as soon as the page navigates to any URL containing "return". MyWebChromeClient
 * ignores page titles, so the fixed heading stays.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout content;
    private TextView titleView;
    private String url;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        content = (LinearLayout) findViewById(R.id.pay_content);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText("订单支付");
        findViewById(R.id.back).setOnClickListener(this);

        url = getIntent().getStringExtra("data");
        type = getIntent().getStringExtra("type");

        initViewWithType();
    }

    private void initViewWithType() {
        // Any non-empty type clears the content area, but only "munionpay" adds the WebView, so
        // other types leave it empty; a null or empty type leaves the layout as inflated.
        if (!TextUtils.isEmpty(type)) {
            WebView webView = new WebView(this);
            content.removeAllViews();
            if (type.equals("munionpay")) {
                content.addView(webView);
                webView.setWebViewClient(new MyWebViewClient());
                webView.setWebChromeClient(new MyWebChromeClient());
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void parse(Data data) {

    }

    class MyWebViewClient extends OneapmWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the matched URL; the substring test
            // also matches "return" in a path or query.
            if (url.contains("return")) {
                finish();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

    }
}
