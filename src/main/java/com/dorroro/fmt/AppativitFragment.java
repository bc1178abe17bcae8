package com.dorroro.fmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorroro.base.BaseFragment;

/**
 * 活动页: the promotion's web page (url), shown by MainActivity over the tabs.
 */
public class AppativitFragment extends BaseFragment {
    private static final String ARG_URL = "url";

    /**
     * The url is kept in the arguments so that a fragment the system recreates loads the same page
     * again.
     */
    public static AppativitFragment newInstance(String url) {
        AppativitFragment fragment = new AppativitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this page, not in an outside browser
        webView.setWebViewClient(new WebViewClient());
        // getArguments() is only set when the fragment is made through newInstance.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}
