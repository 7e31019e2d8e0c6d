/*
 * Binds SelectFragment's five view fields to views found by id in the inflated layout and clears
 * them on unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which throws with
 * the quoted field name when a view is missing or of the wrong type. A layout lacking any of these
 * ids therefore fails at bind time, not later in bindViews.
 */
package com.bridatix.app.ia4person.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;
import com.bridatix.commonlib.View.CommonEditText;

public class SelectFragment_ViewBinding implements Unbinder {
    private SelectFragment target;

    @UiThread
    public SelectFragment_ViewBinding(SelectFragment target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_select_titleTextView, "field 'mTitleTextView'", TextView.class);
        target.mCardNumEditText = Utils.findRequiredViewAsType(source, R.id.fragment_select_card_numEditText, "field 'mCardNumEditText'", CommonEditText.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_selectAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.fragment_select_nextTextView, "field 'mNextTextView'", TextView.class);
        target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_select_contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectFragment target = this.target;
        // Guards against a second unbind: target is nulled first, so a repeat call throws instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mCardNumEditText = null;
        target.mAppBarLayout = null;
        target.mNextTextView = null;
        target.mContentFrameLayout = null;
    }
}
