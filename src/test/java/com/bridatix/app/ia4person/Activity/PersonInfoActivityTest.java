/*
 * Exercises PersonInfoActivity under Robolectric against the BackendServer that AppTest starts
 * fresh for each test, so every received list begins empty. open builds the page from a retval
 * JSON extra whose contact and address are empty. pick, type and row drive the community picker
 * dialog. The tests check the validation messages and their order, the fields sent to
 * updateTregInfo and queryCommunity, and which of the save and saved layouts is visible.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile: the person info page edits contact, address and community against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends AppTest {

    /** The page as ResultActivity opens it, with a retval as the stand-in answers an authentication. */
    static PersonInfoActivity open(String name, String cardid) {
        // name and cardid are spliced into the JSON unescaped, so they must not contain quotes or
        // backslashes; contact and address start empty, which is why a first save always fails
        // validation.
        String retval = "{\"name\":\"" + name + "\",\"cardid\":\"" + cardid + "\",\"contractway\":\"\",\"address\":\"\","
                + "\"photourl\":\"\",\"history\":[]}";
        // setup() drives the activity through create, start and resume, so its views are bound and
        // its fields readable when it is returned.
        return Robolectric.buildActivity(PersonInfoActivity.class, new Intent().putExtra("retval", retval)).setup().get();
    }

    /**
     * Returns the text of the system message view in the newest showing dialog, or null when none
     * is showing, so alerts can be compared by their text.
     */
    static String message() {
        return dialogText(android.R.id.message);
    }

    /** Taps the community row and returns the picker's list once the query has answered. */
    static RecyclerView pick(PersonInfoActivity page) {
        // The click starts the community query; the list exists only once the answer has produced
        // the dialog, so reading the latest dialog straight away could give null.
        page.mCommunityValueRelativeLayout.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_community_list_communityRecyclerView) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_community_list_communityRecyclerView);
    }

    /**
     * The search field is looked up through the list's parent because it is a sibling of the list
     * in the dialog layout.
     */
    static void type(RecyclerView list, String text) {
        ((EditText) ((View) list.getParent()).findViewById(R.id.dialog_community_list_edit_communityEditText)).setText(text);
        // Draining the main looper lets any work the text change queued run before the caller
        // reads the adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The position must already be laid out, or findViewHolderForAdapterPosition returns null and
     * this throws; each row's item view must itself be a TextView.
     */
    static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void saveChecksFieldsInOrderThenSaves() {
        PersonInfoActivity page = open("何秀芬", "440305195611220524");
        // Tapping the address label and the contact edit icon must each move focus into the
        // matching edit field.
        page.mContactAddressTextView.performClick();
        assertTrue(page.mContactAddressEditText.hasFocus());
        page.mContactInformationEditImageView.performClick();
        assertTrue(page.mContactInformationEditText.hasFocus());

        // With contact and address both empty, the address message comes first, so the address is
        // checked before the contact.
        page.mSaveTextView.performClick();
        assertEquals("请填写联系地址后保存", message());
        page.mContactAddressEditText.setText("云港区海景路9号");
        // Address filled and card number cleared gives the card message; the contact message only
        // appears after that, so the order is address, card number, contact.
        page.mCardNumValueTextView.setText("");
        page.mSaveTextView.performClick();
        assertEquals("请填写身份证号后保存", message());
        page.mCardNumValueTextView.setText("440305195611220524");
        page.mSaveTextView.performClick();
        assertEquals("请填写联系方式后保存", message());
        // None of the three refused saves may reach the back end.
        assertTrue(backend.received("updateTregInfo").isEmpty());

        page.mContactInformationEditText.setText("13900003301");
        page.mSaveTextView.performClick();
        // The save answer arrives asynchronously, so the test waits for the succeeded layout
        // before it reads the request.
        idleUntil(() -> page.mSaveSucceddRelativeLayout.getVisibility() == View.VISIBLE);
        JSONObject sent = backend.received("updateTregInfo").get(0);
        assertEquals("云港区海景路9号", sent.getString("address"));
        assertEquals("13900003301", sent.getString("contractway"));
        assertEquals("保存成功", message());
        assertEquals(View.GONE, page.mSaveRelativeLayout.getVisibility());

        // Reset swaps the two layouts back, making the page ready for another save.
        page.mResetTextView.performClick();
        assertEquals(View.VISIBLE, page.mSaveRelativeLayout.getVisibility());
        assertEquals(View.GONE, page.mSaveSucceddRelativeLayout.getVisibility());
    }

    @Test
    public void communityPickerFiltersClearsAndSaves() {
        // For this card number BackendServer's data gives three communities.
        PersonInfoActivity page = open("周明远", "330106195503120219");
        RecyclerView list = pick(page);
        assertEquals("330106195503120219", backend.received("queryCommunity").get(0).getString("cardid"));
        assertEquals(3, list.getAdapter().getItemCount());
        // "湖" matches one name and "白鹭" matches none; with no match the adapter keeps one
        // placeholder row rather than going empty.
        type(list, "湖");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("临湖社区", row(list, 0));
        type(list, "白鹭");
        assertEquals("无可选择的社区", row(list, 0));
        ((View) list.getParent()).findViewById(R.id.dialog_community_list_edit_community_clearImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // Picking row 1 sets both the shown name and communityCode.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("梧桐里社区", page.mCommuityValueTextView.getText().toString());
        assertEquals("330106002", page.communityCode);

        // Choosing the placeholder row clears the shown name but leaves the earlier communityCode,
        // so the save still sends that code.
        list = pick(page);
        type(list, "x");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("", page.mCommuityValueTextView.getText().toString());
        assertEquals("330106002", page.communityCode);
        page.mContactAddressEditText.setText("桂枝路1号");
        page.mContactInformationEditText.setText("13800000000");
        page.mSaveTextView.performClick();
        idleUntil(() -> "保存成功".equals(message()));
        assertEquals("330106002", backend.received("updateTregInfo").get(0).getString("communitycode"));

        // For this second person the query yields no communities, so tapping the community label
        // shows a message dialog instead of a list.
        PersonInfoActivity none = open("何秀芬", "440305195611220524");
        none.mCommunityTextView.performClick();
        idleUntil(() -> "无可选择的社区".equals(message()));
    }
}
