/*
 * Opens MainActivity on its help tab and checks three things: each help row starts its screen, the
 * FAQ and usage-help screens load their pages, and quit asks before acting. The @Before step keeps
 * the help fragment's root view in help. It also clears the intents started during setup, so each
 * test reads only the intents its own clicks start. The FAQ and usage-help screens are then built
 * from exactly the intents their rows started, so they receive the rows' extras.
 */
package com.bridatix.app.ia4person.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridatix.app.ia4person.Activity.AsRegardsActivity;
import com.bridatix.app.ia4person.Activity.CommonIssueActivity;
import com.bridatix.app.ia4person.Activity.MainActivity;
import com.bridatix.app.ia4person.Activity.TalkServiceSelectActivity;
import com.bridatix.app.ia4person.Activity.TouchActivity;
import com.bridatix.app.ia4person.Activity.UseHelpActivity;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.WebViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Help screens: the help tab (main screen's page 1) opens each screen; quit asks first. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest extends AppTest {

    MainActivity main;
    View help;

    @Before
    public void openHelpTab() {
        // Tab index 1 and fragment index 1 are taken to be the same page. Idling the main looper
        // lets the tab switch settle before the fragment's view is read.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.activity_main_menuTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started while MainActivity was set up, so the first getNextStartedActivity
        // below returns the first row's intent.
        shadowOf(main).clearNextStartedActivities();
        help = main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** With the FAQ page and its bridge, usage help with the row's "url". */
    @Test
    public void rowsOpenTheirScreens() {
        // The help page's toolbar shows its title and hides the left button.
        assertEquals("帮助", ((TextView) help.findViewById(R.id.toolbar_close_titleTextView)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.toolbar_close_leftTextView).getVisibility());
        int[] rows = {R.id.fragment_help_touchView, R.id.fragment_help_issueView, R.id.fragment_help_useHelpView,
                R.id.fragment_help_aboutView, R.id.fragment_help_talkServiceView};
        String[] labels = {"联系我们", "常见问题", "使用帮助", "关于我们", "在线客服"};
        Class<?>[] screens = {TouchActivity.class, CommonIssueActivity.class, UseHelpActivity.class,
                AsRegardsActivity.class, TalkServiceSelectActivity.class};
        // Kept so the FAQ and usage-help screens can be launched with the very intents the rows
        // started, carrying their extras.
        Intent[] started = new Intent[5];
        for (int i = 0; i < 5; i++) {
            TextView row = help.findViewById(rows[i]);
            assertEquals(labels[i], row.getText().toString());
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own row. A row that starts nothing gives null and fails on getComponent.
            started[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // started[1] is the FAQ row's intent.
        CommonIssueActivity issue = Robolectric.buildActivity(CommonIssueActivity.class, started[1]).setup().get();
        WebView faq = issue.findViewById(R.id.activity_common_issue_webView);
        assertEquals("https://help.example/injury/faq.html", shadowOf(faq).getLastLoadedUrl());
        // The page's script bridge is registered under the name "myObj" as a WebViewUtil.
        assertTrue(shadowOf(faq).getJavascriptInterface("myObj") instanceof WebViewUtil);
        // The FAQ page is loaded with LOAD_NO_CACHE.
        assertEquals(WebSettings.LOAD_NO_CACHE, faq.getSettings().getCacheMode());
        // the help site's links load beside the bridge; a foreign one opens in the browser
        shadowOf(faq).getWebViewClient().shouldOverrideUrlLoading(faq, "https://help.example/injury/a.html");
        shadowOf(faq).getWebViewClient().shouldOverrideUrlLoading(faq, "http://other.example/");
        // The help-site link became the last loaded URL. The foreign link was not loaded in the
        // WebView and is checked next as a started intent.
        assertEquals("https://help.example/injury/a.html", shadowOf(faq).getLastLoadedUrl());
        Intent browser = shadowOf(issue).getNextStartedActivity();
        // Action and data are joined into one string so that a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " http://other.example/", browser.getAction() + " " + browser.getDataString());
        // The usage-help screen uses the same WebView id as the FAQ screen.
        WebView useHelp = Robolectric.buildActivity(UseHelpActivity.class, started[2]).setup().get()
                .findViewById(R.id.activity_common_issue_webView);
        // This URL uses plain http, unlike the FAQ page.
        assertEquals("http://help.example/personalhelp", shadowOf(useHelp).getLastLoadedUrl());
    }

    /** 确定 ends the process with System.exit, so only 取消 is clicked here. */
    @Test
    public void quitAsksFirstAndCancelCloses() {
        TextView quit = help.findViewById(R.id.fragment_help_quitView);
        assertEquals("退出", quit.getText().toString());
        quit.performClick();
        // Read straight after the click with no idle, so the confirm dialog shows during the click
        // itself.
        assertEquals("提示", dialogText(R.id.dialog_hint_confirm_titleTextView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_hint_confirm_cancelButton).performClick();
        // Cancelling only closes the dialog; the process keeps running.
        assertFalse(dialog.isShowing());
    }
}
