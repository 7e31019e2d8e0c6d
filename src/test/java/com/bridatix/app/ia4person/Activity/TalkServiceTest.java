/*
 * Covers customer service under Robolectric. search opens TalkServiceSelectActivity, types a card
 * number and taps next. A found person yields an intent for TalkServiceActivity, whose WebView
 * loads a chat URL built from that person. choose opens the WebView's file chooser with
 * answers::add as the callback, so each value handed back to the page is appended to answers. The
 * test then removes those values in order through the camera, permission, gallery and cancel
 * paths, and finally checks the back key against the page history.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.Model.PersonModel;
import com.bridatix.app.ia4person.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: card search through the back-end stand-in, the chat page, its photo picker. */
@RunWith(RobolectricTestRunner.class)
public class TalkServiceTest extends AppTest {

    /**
     * select holds the page of the latest search; answers collects chooser results in order, and a
     * null entry means the page was answered with nothing.
     */
    TalkServiceSelectActivity select;
    List<Uri[]> answers = new ArrayList<>();

    void search(String card) {
        select = Robolectric.buildActivity(TalkServiceSelectActivity.class).setup().get();
        ((EditText) select.findViewById(R.id.activity_talk_service_numEditText)).setText(card);
        select.findViewById(R.id.activity_talk_service_nextTextView).performClick();
    }

    @Test
    public void searchOpensChatOfFirstPerson() {
        search("330106195503120219");
        idleUntil(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent next = shadowOf(select).getNextStartedActivity();
        TalkServiceActivity talk = Robolectric.buildActivity(TalkServiceActivity.class, next).setup().get();
        // The URL carries the person's name and phone, plus an area value in the email parameter;
        // name and area are URL-encoded.
        assertEquals("https://chat.example:8001/im/text/10ZIxI.html?name=" + Uri.encode("周明远")
                + "&phone=13900001101&email=" + Uri.encode("青岚区"), shadowOf(talk.webView).getLastLoadedUrl());
    }

    @Test
    public void searchRefusesEmptyInvalidAndUnknownCards() {
        // Empty and short numbers are refused on the spot, with no wait. An 18-character number
        // unknown to the back end needs the reply, so that case waits, and no chat page is
        // started.
        search("");
        assertEquals("请输入证件号码", dialogText(android.R.id.message));
        search("123");
        assertEquals("证件号码应为18位", dialogText(android.R.id.message));
        search("11010519491231002X");
        idleUntil(() -> "未查询到该证件号码的人员信息".equals(dialogText(android.R.id.message)));
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** The page's file chooser; taps sheet item 0 拍摄, 1 从相册选取 or 2 取消 (black). */
    void choose(TalkServiceActivity talk, int item) {
        // The file chooser params are null; only the callback matters, and it routes every result
        // into answers.
        shadowOf(talk.webView).getWebChromeClient().onShowFileChooser(talk.webView, answers::add, null);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.view_action_sheet_itemsLinearLayout);
        TextView chosen = (TextView) items.getChildAt(item);
        assertEquals(new String[]{"拍摄", "从相册选取", "取消"}[item], chosen.getText());
        // Every sheet item, cancel included, is drawn black.
        assertEquals(0xFF000000, chosen.getCurrentTextColor());
        chosen.performClick();
    }

    @Test
    public void fileChooserSheetAndResults() {
        TalkServiceActivity talk = Robolectric.buildActivity(TalkServiceActivity.class,
                new Intent().putExtra("person", new PersonModel())).setup().get();
        ShadowActivity shadow = shadowOf(talk);
        choose(talk, 2);
        // Cancelling still answers the chooser, with null.
        assertNull(answers.remove(0));
        choose(talk, 0);
        // Without granted permissions the page requests them; Robolectric records that as an
        // activity for result, and the extras feed back a denial (-1) of CAMERA.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        assertNull(answers.remove(0));   // refused: the page's chooser is answered

        choose(talk, 0);
        // Shooting asks for storage read and write plus camera, in that order.
        String[] wanted = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA};
        assertArrayEquals(wanted, shadow.getLastRequestedPermission().requestedPermissions);
        // Discarding the permission-screen intent makes the next getNextStartedActivityForResult
        // return the capture intent.
        shadow.getNextStartedActivityForResult(); // the permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        // A resolvable capture activity is registered, and external storage is marked mounted,
        // before the grant is delivered.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(talk.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Request code 10001 with all three results 0 (granted) makes the page start the capture.
        talk.onRequestPermissionsResult(10001, wanted, new int[]{0, 0, 0});
        Intent shoot = shadow.getNextStartedActivityForResult().intent;
        // The output URI goes through the app's file provider under its photo path.
        assertTrue(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()
                .startsWith("content://com.bridatix.app.ia4person.fileprovider/photo/"));
        // RESULT_OK with null data answers with a file URI of talk.imagePath, the file the capture
        // wrote to.
        shadow.receiveResult(shoot, RESULT_OK, null);
        assertEquals("file://" + talk.imagePath, answers.remove(0)[0].toString());

        choose(talk, 1);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://media/7");
        shadow.receiveResult(gallery, RESULT_OK, new Intent().setData(picked));
        // The picked URI is passed through unchanged; a cancelled pick answers null.
        assertEquals(picked, answers.remove(0)[0]);
        choose(talk, 1);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertNull(answers.remove(0));

        // Back goes back in the page; on its entry 1 or 0 it closes the chat.
        for (int i = 0; i < 3; i++) shadowOf(talk.webView).pushEntryToHistory("page" + i);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        talk.dispatchKeyEvent(back);
        assertEquals(1, shadowOf(talk.webView).getGoBackInvocations());
        assertFalse(talk.isFinishing());
        talk.dispatchKeyEvent(back);
        assertTrue(talk.isFinishing());

        // With only one entry, back closes the chat at once.
        TalkServiceActivity first = Robolectric.buildActivity(TalkServiceActivity.class,
                new Intent().putExtra("person", new PersonModel())).setup().get();
        shadowOf(first.webView).pushEntryToHistory("page0");
        first.dispatchKeyEvent(back);
        assertTrue(first.isFinishing());
    }
}
