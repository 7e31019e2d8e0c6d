/*
 * Works like a builder. build inflates the sheet layout and creates the Dialog, so it must run
 * before setCancelable, addSheetItem or show, which all use the Dialog or its row container. Each
 * addSheetItem call appends one centred row 48 dp high and fixes its number at that moment, so
 * rows are numbered in the order they are added. Every setup method returns this so calls chain,
 * ending with show.
 */
package com.bridatix.app.ia4person.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatix.app.ia4person.R;
import com.bridatix.commonlib.Util.CommonUtils;

/**
 * A sheet of text rows at the bottom of the window. Tapping a row dismisses the sheet and calls
 * the row's listener with the row's number, counted from 1.
 */
public class ActionSheetDialog {

    Activity activity;
    Dialog dialog;
    /**
     * Row container taken from the inflated layout; its child count gives each new row its number.
     */
    LinearLayout mItemsLinearLayout;

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog build() {

        View view = LayoutInflater.from(activity).inflate(R.layout.view_action_sheet, null);
        mItemsLinearLayout = view.findViewById(R.id.view_action_sheet_itemsLinearLayout);

        dialog = new Dialog(activity);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.in_out_Bottom);
        // The white background and full width make the sheet span the bottom edge of the screen.
        window.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // Also covers taps outside the sheet, so a non-cancelable sheet closes only through a row
        // or from code.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {

        // Read before addView, so the first row gets 1 and the second gets 2. This numbering
        // assumes the container holds only rows.
        final int which = mItemsLinearLayout.getChildCount() + 1;
        // 48 dp converted to pixels for this device, used as the fixed row height.
        int height = CommonUtils.dpToPx(activity, 48);

        TextView itemTextView = new TextView(activity);
        itemTextView.setText(text);
        // The enum carries a #RRGGBB string, which Color.parseColor turns into a color int.
        itemTextView.setTextColor(Color.parseColor(color.getName()));
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        itemTextView.setGravity(Gravity.CENTER);
        itemTextView.setOnClickListener((View click) -> {
            // The sheet starts closing before the listener runs; which was captured when the row
            // was added.
            dialog.dismiss();
            listener.onClick(which);
        });
        mItemsLinearLayout.addView(itemTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Text colors for rows; each constant carries its color as a hex string.
     */
    public enum SheetItemColor {
        BlACK("#000000");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
