/*
 * Connects TouchActivity's four @BindView fields for the website, business phone, service phone
 * and e-mail rows to views in the given layout, and nulls them again on unbind. Each lookup finds
 * the id in source and casts it to TextView, and the quoted field name goes into the error when a
 * view is missing or has another type. The dialog views in TouchActivity are not handled here
 * because that class looks them up itself.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class TouchActivity_ViewBinding implements Unbinder {
  private TouchActivity target;

  @UiThread
  public TouchActivity_ViewBinding(TouchActivity target, View source) {
    this.target = target;

    target.mWebsiteTextView = Utils.findRequiredViewAsType(source, R.id.activity_touch_websiteTextView, "field 'mWebsiteTextView'", TextView.class);
    target.mBusinessPhoneTextView = Utils.findRequiredViewAsType(source, R.id.activity_touch_businessPhoneTextView, "field 'mBusinessPhoneTextView'", TextView.class);
    target.mServicePhoneTextView = Utils.findRequiredViewAsType(source, R.id.activity_touch_servicePhoneTextView, "field 'mServicePhoneTextView'", TextView.class);
    target.mEmailPhoneTextView = Utils.findRequiredViewAsType(source, R.id.activity_touch_emailPhoneTextView, "field 'mEmailPhoneTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouchActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a repeated call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebsiteTextView = null;
    target.mBusinessPhoneTextView = null;
    target.mServicePhoneTextView = null;
    target.mEmailPhoneTextView = null;
  }
}
