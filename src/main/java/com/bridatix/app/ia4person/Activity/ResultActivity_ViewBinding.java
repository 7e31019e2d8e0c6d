/*
 * Connects ResultActivity's view fields to the views of its layout and disconnects them again. The
 * constructor looks up each id in the given root view and writes the typed result straight into
 * the activity's fields, which is why those fields are not private. unbind sets them back to null
 * and may be called only once.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup fails when the layout has no view with that id; the quoted field name is used in
    // the error text.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_resultImageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_resultTextView, "field 'mTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_result_descriptionTextView, "field 'mDescriptionTextView'", TextView.class);
    target.mBackTextView = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_result_backTextView, "field 'mBackTextView'", TextView.class);
    target.mMenuTodoTextView = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_result_menu_todoTextView, "field 'mMenuTodoTextView'", TextView.class);
    target.mMenuMainTextView = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_result_menu_to_mainTextView, "field 'mMenuMainTextView'", TextView.class);
    target.mMenuLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_authenticate_result_menuLineatLayout, "field 'mMenuLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mDescriptionTextView = null;
    target.mBackTextView = null;
    target.mMenuTodoTextView = null;
    target.mMenuMainTextView = null;
    target.mMenuLinearLayout = null;
  }
}
