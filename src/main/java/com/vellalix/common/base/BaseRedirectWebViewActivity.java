package com.vellalix.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellalix.common.model.WebModel;

/**
 * Shows the web page of the WebModel passed as "web_data": its title in the action bar, its URL
 * in a WebView.
 */
public class BaseRedirectWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebModel webModel = (WebModel) getIntent().getSerializableExtra("web_data");

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        setTitle(webModel.getTitle());
        webView.loadUrl(webModel.getUrl());
    }
}
