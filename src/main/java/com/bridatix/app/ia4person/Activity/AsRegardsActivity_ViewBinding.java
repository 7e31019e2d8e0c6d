/*
 * Binds the three text views of AsRegardsActivity's layout to its fields by resource id with a
 * type check, and releases them in unbind. The quoted field name labels the failure message when a
 * view is missing.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class AsRegardsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private AsRegardsActivity target;

  @UiThread
  public AsRegardsActivity_ViewBinding(AsRegardsActivity target, View source) {
    this.target = target;

    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.activity_as_regards_idenTextView, "field 'mVersionTextView'", TextView.class);
    target.mCheckedTextView = Utils.findRequiredViewAsType(source, R.id.activity_as_regards_checkedTextView, "field 'mCheckedTextView'", TextView.class);
    target.mCopyrightTextView = Utils.findRequiredViewAsType(source, R.id.activity_as_regards_copyrightTextView, "field 'mCopyrightTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsRegardsActivity target = this.target;
    // A repeated unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTextView = null;
    target.mCheckedTextView = null;
    target.mCopyrightTextView = null;
  }
}
