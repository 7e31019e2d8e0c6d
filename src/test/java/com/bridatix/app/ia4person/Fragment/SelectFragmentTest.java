/*
 * Drives the query tab of MainActivity. Typing a card number and pressing next leads to one of
 * three outcomes: a local validation message, the server's refusal, or AddInformationActivity
 * opened with the fetched model. openQueryTab passes a server version to App.checkUpdate before
 * creating the activity, which decides whether the update prompt appears, and returns the
 * SelectFragment found among the activity's fragments. backend.received lists the request bodies
 * sent for a method, so tests can count queries and read the card number sent. The update path
 * through permissions and settings, and the app-bar fold, are covered too.
 */
package com.bridatix.app.ia4person.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.bridatix.app.ia4person.Activity.AddInformationActivity;
import com.bridatix.app.ia4person.Activity.MainActivity;
import com.bridatix.app.ia4person.Activity.TxappcenterWevViewActivity;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.Model.TreginsureModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Query: the query tab of the main screen, hosted by MainActivity, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectFragmentTest extends AppTest {

    MainActivity main;

    /**
     * Each call builds a new MainActivity and replaces main. The version is set first, because the
     * screen shows or skips the update prompt while it is created.
     */
    SelectFragment openQueryTab(String serverVersion) {
        App.checkUpdate(serverVersion);
        main = Robolectric.setupActivity(MainActivity.class);
        drainStarted();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectFragment) {
                return (SelectFragment) fragment;
            }
        }
        // Fails the test if MainActivity hosts no SelectFragment.
        throw new AssertionError("no SelectFragment in MainActivity");
    }

    /** Drops started intents, such as the platform's permission page that permission requests start. */
    void drainStarted() {
        // Each call removes one intent and returns null once none are left, so the empty loop
        // empties the queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    void query(SelectFragment select, String card) {
        select.mCardNumEditText.setText(card);
        select.mNextTextView.performClick();
        // Idling lets the click's main-thread work, such as showing a validation message, finish
        // before the message is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message() {
        // Reads the message view of the most recent platform-style dialog, where these query
        // messages appear.
        return dialogText(android.R.id.message);
    }

    @Test
    public void validNumbersOpenAddInformationWithTheirModel() {
        SelectFragment select = openQueryTab("1");
        // Each case gives the typed number, the number expected in App.cardId and in the request,
        // and the expected AUTHENTICATE_TYPE. The first row shows that a typed lower-case x is
        // stored and sent as upper-case X.
        String[][] cases = {{"33010619580917042x", "33010619580917042X", "0"},
                {"320102195204060319", "320102195204060319", "-1"},
                {"440305195611220524", "440305195611220524", "-2"}};
        for (String[] c : cases) {
            query(select, c[0]);
            // The reply arrives after the click, so this waits until an activity has been started.
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(AddInformationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], App.cardId);
            List<JSONObject> sent = backend.received("fetchTreginsureByIdcard");
            // The list grows with every query, so its last entry is the body sent by this query.
            assertEquals(c[1], sent.get(sent.size() - 1).getString("cardid"));
            assertEquals(c[2], next.getStringExtra("AUTHENTICATE_TYPE"));
            if (c[2].equals("0")) {
                // The field keeps the typed lower-case x and shows the number in 3-3-4-4-4 groups.
                // Only the stored and sent id is upper-cased.
                assertTrue(String.valueOf(select.mCardNumEditText.getText()).startsWith("330 106 1958 0917 042x"));
                TreginsureModel model = (TreginsureModel) next.getSerializableExtra("treginsureModel");
                assertEquals("false", model.getForceinfo());
                assertEquals("mouth", model.getMovetype());
                assertEquals(Arrays.asList("mouth", "blink"), model.getMovetypes());
                assertEquals("10", model.getMoveinterval());
            }
        }
        // Three queries sent exactly three requests, so none was repeated.
        assertEquals(3, backend.received("fetchTreginsureByIdcard").size());
    }

    @Test
    public void emptyInvalidAndRefusedNumbersShowTheirMessage() throws Exception {
        SelectFragment select = openQueryTab("1");
        // Both of these fail local validation, so no request is sent.
        query(select, "");
        assertEquals("请输入证件号码", message());
        query(select, "330106195503120218");
        assertEquals("证件号码校验位不正确", message());
        assertTrue(backend.received("fetchTreginsureByIdcard").isEmpty());

        // A well-formed number the server has no record for gives the server's own message.
        query(select, "110101199003070011");
        idleUntil(() -> "未查询到该证件号码的参保信息".equals(message()));

        // A reply with ret "1" and an empty retmsg falls back to the R.string.wrong text.
        answerEveryRequestWith("{\"ret\":\"1\",\"retmsg\":\"\"}");
        query(select, "110101199003070011");
        idleUntil(() -> main.getString(R.string.wrong).equals(message()));
        // Sent encrypted: Base64 text, not the JSON itself.
        assertTrue(answeredBodies.length() > 0 && answeredBodies.charAt(0) != '{');
    }

    @Test
    public void newerServerVersionPromptsUpdateThroughPermissions() {
        // Server version "1" shows no choice dialog; "2" shows the update prompt.
        openQueryTab("1");
        assertNull(dialogText(R.id.dialog_prompt_choice_contentTextView));

        openQueryTab("2");
        assertEquals("有新版本，确定更新吗？", dialogText(R.id.dialog_prompt_choice_contentTextView));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_prompt_choice_confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming first requests permissions with App.permissionRequestCode. They are not yet
        // granted, so no update starts.
        assertEquals(App.permissionRequestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        // The permission request starts the platform's permission page, which is dropped here so
        // the settings intent is the next one read.
        drainStarted();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page is started for a result with App.settingsRequestCode.
        assertEquals(App.settingsRequestCode, settings.requestCode);

        // Once storage permissions are granted, confirming the same prompt again goes straight to
        // TxappcenterWevViewActivity and finishes MainActivity.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prompt.findViewById(R.id.dialog_prompt_choice_confirmButton).performClick();
        assertEquals(TxappcenterWevViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void foldingTheAppBarMovesTheContentAndRecoloursTheTitle() {
        SelectFragment select = openQueryTab("1");
        int twentyDp = main.getResources().getDimensionPixelOffset(R.dimen.twentyDp);
        AppBarLayout appBar = select.mAppBarLayout;
        // The behavior's offset is moved to half the total scroll range.
        // dispatchDependentViewsChanged then tells the dependent views, as a real scroll would.
        int range = appBar.getTotalScrollRange();
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior())
                .setTopAndBottomOffset(-range / 2);
        ((CoordinatorLayout) appBar.getParent()).dispatchDependentViewsChanged(appBar);
        // At half the range, the content's top margin becomes twentyDp plus 35 and the title keeps
        // its expanded colour.
        idleUntil(() -> select.contentLayoutParams.topMargin == twentyDp + 35);
        assertEquals(main.getResources().getColor(R.color.fold_title_expanded), select.mTitleTextView.getCurrentTextColor());

        // Folding fully without animation gives twentyDp plus 70 and the folded title colour.
        appBar.setExpanded(false, false);
        idleUntil(() -> select.contentLayoutParams.topMargin == twentyDp + 70);
        assertEquals(main.getResources().getColor(R.color.fold_title_folded), select.mTitleTextView.getCurrentTextColor());
    }
}
