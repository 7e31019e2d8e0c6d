/*
 * Connects HelpFragment's six row fields to views in an inflated layout and later clears them. The
 * constructor looks up each field by id in source through ButterKnife's findRequiredViewAsType,
 * which throws with the quoted field name if the view is absent or of another type. unbind nulls
 * every field and drops the target.
 */
package com.bridatix.app.ia4person.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.View.SettingIemView;

public class HelpFragment_ViewBinding implements Unbinder {
    private HelpFragment target;

    @UiThread
    public HelpFragment_ViewBinding(HelpFragment target, View source) {
        this.target = target;

        target.mIssueView = Utils.findRequiredViewAsType(source, R.id.fragment_help_issueView, "field 'mIssueView'", SettingIemView.class);
        target.mUseHelp = Utils.findRequiredViewAsType(source, R.id.fragment_help_useHelpView, "field 'mUseHelp'", SettingIemView.class);
        target.mTouchView = Utils.findRequiredViewAsType(source, R.id.fragment_help_touchView, "field 'mTouchView'", SettingIemView.class);
        target.mAboutView = Utils.findRequiredViewAsType(source, R.id.fragment_help_aboutView, "field 'mAboutView'", SettingIemView.class);
        target.mQuitView = Utils.findRequiredViewAsType(source, R.id.fragment_help_quitView, "field 'mQuitView'", SettingIemView.class);
        target.mTalkServiceView = Utils.findRequiredViewAsType(source, R.id.fragment_help_talkServiceView, "field 'mTalkServiceView'", SettingIemView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HelpFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIssueView = null;
        target.mUseHelp = null;
        target.mTouchView = null;
        target.mAboutView = null;
        target.mQuitView = null;
        target.mTalkServiceView = null;
    }
}
