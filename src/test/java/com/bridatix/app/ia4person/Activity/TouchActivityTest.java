/*
 * Tests the contact page. TouchActivity is rebuilt before each test. open taps a row and returns
 * the newest dialog, and click taps an item in that dialog and returns the next started intent,
 * which is null if none. The tests check the website intent, copying to the clipboard with its
 * toast, closing, dialling, adding a contact and the mail chooser.
 */
package com.bridatix.app.ia4person.Activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the website row, the phone and e-mail dialogs and their actions. */
@RunWith(RobolectricTestRunner.class)
public class TouchActivityTest extends AppTest {

    /**
     * Fresh for each test, so no dialog or started intent carries over.
     */
    TouchActivity touch;

    @Before
    public void openTouch() {
        touch = Robolectric.buildActivity(TouchActivity.class).setup().get();
    }

    Dialog open(int row) {
        touch.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    Intent click(Dialog dialog, int item) {
        dialog.findViewById(item).performClick();
        return shadowOf(touch).getNextStartedActivity();
    }

    @Test
    public void websiteAndPhoneActions() {
        touch.findViewById(R.id.activity_touch_websiteTextView).performClick();
        Intent web = shadowOf(touch).getNextStartedActivity();
        // Action and data are compared as one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " http://www.company.example", web.getAction() + " " + web.getDataString());

        Dialog dialog = open(R.id.activity_touch_servicePhoneTextView);
        // trim lets the dialog and clipboard text carry surrounding whitespace.
        assertEquals("010-55500001", dialogText(R.id.activity_touchdialog_titleTextView).trim());
        click(dialog, R.id.activity_touchdialog_copyTextView);
        ClipboardManager clip = (ClipboardManager) touch.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("010-55500001", clip.getText().toString().trim());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        click(dialog, R.id.activity_touchdialog_colseTextView);
        // Close dismisses the dialog; no intent is started, so click returns null here.
        assertFalse(dialog.isShowing());

        // The dial intent uses the tel scheme with the business number; the contact item starts
        // ACTION_INSERT with the number in the secondary_phone extra.
        Intent dial = click(open(R.id.activity_touch_businessPhoneTextView), R.id.activity_touchdialog_phoneTextView);
        assertEquals(Intent.ACTION_DIAL + " tel", dial.getAction() + " " + dial.getScheme());
        assertEquals("010-55500002", dial.getData().getSchemeSpecificPart().trim());
        Intent contact = click(open(R.id.activity_touch_servicePhoneTextView), R.id.activity_touchdialog_linkmanTextView);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("010-55500001", contact.getStringExtra("secondary_phone").trim());
    }

    @Test
    public void emailDialogSendsMail() {
        Dialog dialog = open(R.id.activity_touch_emailPhoneTextView);
        assertEquals("support@company.example", dialogText(R.id.activity_touchdialog_titleTextView).trim());
        click(dialog, R.id.activity_touchdialog_copyTextView);
        ClipboardManager clip = (ClipboardManager) touch.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@company.example", clip.getText().toString().trim());
        // The email item wraps an ACTION_SENDTO mailto intent in a chooser.
        Intent chooser = click(dialog, R.id.activity_touchdialog_emailTextView);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@company.example", mail.getDataString());
    }
}
