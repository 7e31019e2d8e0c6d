package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.commonlib.Util.CommonUtils;

import java.util.Calendar;
import java.util.List;

public class AsRegardsActivity extends PersonCommonActivity {

    @BindView(R.id.activity_as_regards_idenTextView)
    TextView mVersionTextView;
    @BindView(R.id.activity_as_regards_checkedTextView)
    TextView mCheckedTextView;
    @BindView(R.id.activity_as_regards_copyrightTextView)
    TextView mCopyrightTextView;

    /**
     * Filled only in checkForUpdate, right before startUpdate reads it.
     */
    List<String> installedPackages;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_as_regards;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setupListeners();
        showVersionInfo();
    }

    void setupListeners() {
        // The lambda defers to onCheckedClick, which passes the clicked view on so that
        // checkForUpdate can take its context.
        mCheckedTextView.setOnClickListener(v->onCheckedClick(v));
    }

    private void onCheckedClick(View v) {
        checkForUpdate(v);
    }

    void checkForUpdate(View view) {
        int versionCode = CommonUtils.getVersionCode(view.getContext());
        // App.getServerVersion() must return a decimal integer string, or parseInt throws
        // NumberFormatException.
        int updateVersionCode = Integer.parseInt(App.getServerVersion());

        // The comparison is strict: with local 12, server "13" starts an update, while server "12"
        // only shows the prompt.
        if (updateVersionCode > versionCode) {
            installedPackages = Utils.getInstalledPackages(view.getContext());
            startUpdate();
        } else {
            showPrompt("当前已经是最新版本", "知道了");
        }
    }

    void showVersionInfo() {
        String versionNumber = CommonUtils.getVersionName(this);
        mVersionTextView.setText("V" + versionNumber);
        // The year is read at display time, so the end of the range follows the device clock.
        String now = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        mCopyrightTextView.setText("版本所有 2002-" + now + " Example Corp");
    }

    void startUpdate() {
        // Launches the update directly when the update item is found in installedPackages. Otherwise it
        // opens the web view page and closes this screen.
        if (Utils.containsItem(this, installedPackages, App.updateItemName)) {
            String path = Utils.getUpdatePath(getApplicationContext());
            Utils.launchUpdate(getApplicationContext(), path, App.updateTargetName);
        } else {
            Intent intent = new Intent(this, TxappcenterWevViewActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
