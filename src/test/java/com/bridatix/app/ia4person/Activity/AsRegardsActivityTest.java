package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** About: version, copyright; 检查更新 against the server version the start stores (App.checkUpdate). */
@RunWith(RobolectricTestRunner.class)
public class AsRegardsActivityTest extends AppTest {

    AsRegardsActivity checkWithServerVersion(String versioncode) {
        App.checkUpdate(versioncode);
        AsRegardsActivity about = Robolectric.buildActivity(AsRegardsActivity.class).setup().get();
        about.findViewById(R.id.activity_as_regards_checkedTextView).performClick();
        return about;
    }

    @Test
    public void showsVersionAndIsUpToDate() {
        AsRegardsActivity about = checkWithServerVersion("1");
        assertEquals("V1.0", about.mVersionTextView.getText().toString());
        // The end year comes from Calendar, so this expectation holds in any year.
        assertEquals("版本所有 2002-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Corp",
                about.mCopyrightTextView.getText().toString());
        assertEquals("当前已经是最新版本", dialogText(R.id.dialog_promptTextView));
    }

    /** No app store: the app-centre page opens and about closes; with it the store opens this app's page. */
    @Test
    public void newerVersionUpdatesThroughAppCentreOrStore() {
        AsRegardsActivity about = checkWithServerVersion("2");
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(TxappcenterWevViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(about.isFinishing());
        WebView page = Robolectric.buildActivity(TxappcenterWevViewActivity.class, next).setup().get()
                .findViewById(R.id.activity_txappcenter_idwebView);
        assertEquals("http://appcenter.example/detail.htm?apkName=com.bridatix.app.ia4person",
                shadowOf(page).getLastLoadedUrl());

        // Installing a package named App.updateItemName in the shadow package manager makes the
        // store present for the second check.
        PackageInfo store = new PackageInfo();
        store.packageName = App.updateItemName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        checkWithServerVersion("2");
        // The store intent is taken from the activities the application started, not from those of
        // the about screen.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertEquals("market://details?id=com.bridatix.app.ia4person", launch.getDataString());
        // The view intent is pinned to App.updateTargetName, so only that app handles it.
        assertEquals(App.updateTargetName, launch.getPackage());
    }
}
