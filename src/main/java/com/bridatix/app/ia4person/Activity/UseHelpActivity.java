/*
 * Displays the web page whose address arrives in the "url" Intent extra. initData hands it to
 * loadInside, which the app-centre screen also calls, so both screens set up their WebView the
 * same way.
 */
package com.bridatix.app.ia4person.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;

/**
 * 使用帮助: shows the page passed in the "url" extra.
 */
public class UseHelpActivity extends PersonCommonActivity {

    @BindView(R.id.activity_common_issue_webView)
    WebView mWebView;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_common_issue;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loadInside(mWebView, getIntent().getStringExtra("url"));
    }

    /**
     * Loads the page with JavaScript on; the links it follows stay inside the WebView.
     */
    static void loadInside(WebView webView, String url) {
        // Enabled before the first loadUrl, so scripts on the first page already run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A new client is installed on every call and replaces any client the WebView had. Loading
        // the address itself and returning true keeps each followed link in this WebView instead
        // of handing it to a browser app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
