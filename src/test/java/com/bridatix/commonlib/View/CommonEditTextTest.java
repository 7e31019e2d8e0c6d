/*
 * Exercises CommonEditText inside a bare Activity. field creates one with setmContentType and
 * makes it the content view. type inserts one character at a time at the caret, so the field's
 * formatting runs after each insertion, as with a keyboard. Type 1 groups 3-4-4, type 2 groups
 * fours, and type 3 groups 3-3-4-4-4 and refuses digits past 18 with a toast. Type 0 leaves text
 * as typed.
 */
package com.bridatix.commonlib.View;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Library input field: CommonEditText groups typed digits with spaces, keeps the caret after a new separator,
 * shows its clear icon only while focused with text, and caps the text at its type's length.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonEditTextTest {

    /**
     * A real activity gives the field a window, so focus changes and its compound drawables behave
     * as on a device.
     */
    final Activity activity = Robolectric.setupActivity(Activity.class);

    CommonEditText field(int formatType) {
        CommonEditText edit = new CommonEditText(activity);
        edit.setmContentType(formatType);
        activity.setContentView(edit);
        return edit;
    }

    /** Types each character at the caret, as a keyboard does. */
    static void type(CommonEditText edit, String keys) {
        for (char key : keys.toCharArray()) {
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(key));
        }
    }

    @Test
    public void groupsEachFormatType() {
        CommonEditText phone = field(1);
        type(phone, "12345678901");
        assertEquals("123 4567 8901", phone.getText().toString());
        // getTextWithoutSpace gives back the 11 digits without the separators.
        assertEquals("12345678901", phone.getTextWithoutSpace());

        CommonEditText bank = field(2);
        type(bank, "123456789012345678901234");
        assertEquals("1234 5678 9012 3456 7890 1234", bank.getText().toString());

        CommonEditText card = field(3);
        type(card, "110101199003071234");
        assertEquals("110 101 1990 0307 1234", card.getText().toString());
        // The 19th digit is refused: the text is unchanged and a toast reports the limit.
        type(card, "5");
        assertEquals("110 101 1990 0307 1234", card.getText().toString());
        assertEquals("输入字数达到上限", ShadowToast.getTextOfLatestToast());

        // typed in the middle: regrouped, the caret steps over the new separator
        CommonEditText middle = field(3);
        type(middle, "110101");
        middle.setSelection(3);
        // Inserting 9 after "110" gives the digits 1109101, regrouped as "110 910 1". The caret
        // moves past the new space to index 5, right after the 9.
        type(middle, "9");
        assertEquals("110 910 1", middle.getText().toString());
        assertEquals(5, middle.getSelectionEnd());

        // the first two characters selected, then typed over or deleted
        middle.setSelection(0, 2);
        middle.getText().replace(0, 2, "7");
        // Replacing "11" with "7" leaves the digits 709101, shown as "709 101 " with a trailing
        // separator. The caret sits after the 7.
        assertEquals("709 101 ", middle.getText().toString());
        assertEquals(1, middle.getSelectionEnd());
        middle.setSelection(0, 2);
        middle.getText().replace(0, 2, "");
        // Deleting "70" leaves 9101, regrouped as "910 1" with the caret at the start.
        assertEquals("910 1", middle.getText().toString());
        assertEquals(0, middle.getSelectionEnd());

        // the default type has no groups: spaces typed stay when editing inside the text
        CommonEditText plain = field(0);
        type(plain, "ab cd");
        plain.setSelection(1);
        type(plain, "x");
        assertEquals("axb cd", plain.getText().toString());
    }

    @Test
    public void clearIconShowsWhileFocusedWithTextAndClears() {
        LinearLayout root = new LinearLayout(activity);
        CommonEditText edit = new CommonEditText(activity);
        EditText other = new EditText(activity);
        root.addView(edit, 600, 100);
        root.addView(other);
        activity.setContentView(root);
        edit.requestFocus();
        // Index 2 is the right-hand drawable, where the clear icon goes; it is null while the
        // field is empty.
        assertNull(edit.getCompoundDrawables()[2]);
        type(edit, "110");
        assertNotNull(edit.getCompoundDrawables()[2]);
        other.requestFocus();
        // Losing focus hides the icon even though text remains.
        assertNull(edit.getCompoundDrawables()[2]);

        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Laying the field out 600 wide puts a touch at x 590 on the icon at its right edge.
        edit.layout(0, 0, 600, 100);
        long now = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 590, 50, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 590, 50, 0));
        assertEquals("", edit.getText().toString());
        // The tap emptied the field, so the icon is gone again.
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
