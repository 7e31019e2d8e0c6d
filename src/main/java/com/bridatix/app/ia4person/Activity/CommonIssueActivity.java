/*
 * Shows a fixed help page in a WebView with JavaScript on, no caching, and a WebViewUtil object
 * exposed to page script under the name myObj. IssueWebViewClient decides where each clicked link
 * goes. Links on the help site's own pages stay in this view, where the bridge is available. Any
 * other link is handed to an external ACTION_VIEW activity.
 */
package com.bridatix.app.ia4person.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.WebViewUtil;

public class CommonIssueActivity extends PersonCommonActivity{

    WebView webView;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_common_issue;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initWebView();
    }

    @SuppressLint({"WrongConstant", "JavascriptInterface"})
    void initWebView() {
        webView = findViewById(R.id.activity_common_issue_webView);
        webView.loadUrl("https://help.example/injury/faq.html");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load fetch from the network, so the help pages always show
        // their current content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addJavascriptInterface(new WebViewUtil(this), "myObj");
        // These names can be registered by the platform itself; removing them leaves myObj as the
        // only Java object added here.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.setWebViewClient(new IssueWebViewClient());
    }

    /**
     * Only shouldOverrideUrlLoading changes behaviour; the page start and finish callbacks just
     * defer to WebViewClient.
     */
    class IssueWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the help site's own pages load here, beside the bridge; other links open in the browser.
            if (url.startsWith("https://help.example/")) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView the link was handled here, so it never loads the
            // URL itself; help-site links are loaded by the explicit loadUrl above.
            return true;
        }
    }
}
