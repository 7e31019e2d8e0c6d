/*
 * Home screen: a ViewPager filled by PageMainAdapter is tied to a TabLayout whose tabs use the
 * adapter's custom views. A background thread runs a license check and reports back through a
 * Handler as message 1 or 2. Storage and camera permissions are requested with code 10002.
 * initData calls initViews before starting the check, because initViews sets uuid and checkLicense
 * reads it. initViews also clears App.cardImagePath, which CameraResultActivity sets after a card
 * capture.
 */
package com.bridatix.app.ia4person.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.SharedUtil;
import com.bridatix.app.ia4person.Adapter.PageMainAdapter;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;

import kr.co.namee.permissiongen.PermissionGen;

public class MainActivity extends PersonCommonActivity {

    @BindView(R.id.activity_mainViewPager)
    ViewPager mPager;
    @BindView(R.id.activity_main_menuTabLayout)
    TabLayout mMenuTabLayout;

    String uuid;
    SharedUtil sharedUtil;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper. Messages sent from the license thread are therefore handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initViews();
        startLicenseCheck();
        PermissionGen.with(this).addRequestCode(10002).permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).request();
    }

    @SuppressLint("NewApi")
    void initViews() {
        ImmersionBar.with(this).init();

        sharedUtil = new SharedUtil(MainActivity.this);
        uuid = ConUtil.b(MainActivity.this);

        // The listener and custom views below are set only after setupWithViewPager has built one
        // tab per page, so getTabAt(i) finds a tab for each page index.
        PageMainAdapter pageAdapter = new PageMainAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(pageAdapter);
        mMenuTabLayout.setupWithViewPager(mPager); //结合TabLayout和ViewPager

        for (int i = 0; i < pageAdapter.getCount(); i++) {
            TabLayout.Tab tab = mMenuTabLayout.getTabAt(i);
            tab.setCustomView(pageAdapter.createTabView(i));
            // The first tab is already selected when the listener is attached, so onTabSelected
            // never runs for it; its icon and text are marked selected here by hand.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_item_menuImageView).setSelected(true);
                tab.getCustomView().findViewById(R.id.tab_item_menuTextView).setSelected(true);
            }
        }

        //Tab的监听模式
        mMenuTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_item_menuImageView).setSelected(true);
                tab.getCustomView().findViewById(R.id.tab_item_menuTextView).setSelected(true);
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_item_menuImageView).setSelected(false);
                tab.getCustomView().findViewById(R.id.tab_item_menuTextView).setSelected(false);
            }
        });

        // Reset on each start of this screen, so no card path from an earlier capture is carried
        // over.
        App.cardImagePath = "";
    }

    private void checkLicenseTask() {
        checkLicense();
    }

    void startLicenseCheck() {
        // Runs the check off the UI thread; its only result is the message it posts to handler.
        new Thread(() -> checkLicenseTask()).start();
    }

    void checkLicense() {
        Manager manager = new Manager(this);
        LivenessLicenseManager licenseManager = new LivenessLicenseManager(this);
        manager.a(licenseManager);
        manager.c(uuid);
        long version = licenseManager.b();
        // Any value of zero or below, not just a missing one, falls to message 2.
        if (version > 0) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }
}
