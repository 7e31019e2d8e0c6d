/*
 * Shows one web page for the running app inside a WebView. initView supplies the layout that holds
 * mWebView, and initData builds the page address from the package name. It then loads the address
 * through UseHelpActivity.loadInside, so page scripts run and followed links stay in this screen.
 */
package com.bridatix.app.ia4person.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;

import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;

/**
 * 更新: shows this app's page of the app centre, where the new version is downloaded.
 */
public class TxappcenterWevViewActivity extends PersonCommonActivity {

    @BindView(R.id.activity_txappcenter_idwebView)
    WebView mWebView;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_txappcenter;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        UseHelpActivity.loadInside(mWebView, "http://appcenter.example/detail.htm?apkName=" + getPackageName());
    }
}
