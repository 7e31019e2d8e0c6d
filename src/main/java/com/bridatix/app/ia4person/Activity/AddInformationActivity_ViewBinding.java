/*
 * Binds the four views of AddInformationActivity's layout to its fields when constructed with the
 * activity and its root view, and clears them again in unbind. Each lookup goes by resource id and
 * checks the view's type; the quoted field name is the label used in the failure message when a
 * view is missing.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class AddInformationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AddInformationActivity target;

  @UiThread
  public AddInformationActivity_ViewBinding(AddInformationActivity target, View source) {
    this.target = target;

    target.mContactInformationEditText = Utils.findRequiredViewAsType(source, R.id.activity_add_information_contactInformationEditText, "field 'mContactInformationEditText'", EditText.class);
    target.mAddressInformationEditText = Utils.findRequiredViewAsType(source, R.id.activity_add_information_addressInformationEditText, "field 'mAddressInformationEditText'", EditText.class);
    target.mCameraTextView = Utils.findRequiredViewAsType(source, R.id.activity_add_information_cameraTextView, "field 'mCameraTextView'", TextView.class);
    target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.activity_add_information_nextTextView, "field 'mNextTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInformationActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of a layout that is going away.
    target.mContactInformationEditText = null;
    target.mAddressInformationEditText = null;
    target.mCameraTextView = null;
    target.mNextTextView = null;
  }
}
