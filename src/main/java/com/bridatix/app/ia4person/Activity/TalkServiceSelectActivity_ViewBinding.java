/*
 * Connects TalkServiceSelectActivity's two @BindView fields to views in the given layout and
 * clears them again on unbind. The constructor looks each id up in source and casts it, and the
 * quoted field name goes into the error if a view is missing or has the wrong type.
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

public class TalkServiceSelectActivity_ViewBinding implements Unbinder {
  private TalkServiceSelectActivity target;

  @UiThread
  public TalkServiceSelectActivity_ViewBinding(TalkServiceSelectActivity target, View source) {
    this.target = target;

    target.mCardNumEditText = Utils.findRequiredViewAsType(source, R.id.activity_talk_service_numEditText, "field 'mCardNumEditText'", EditText.class);
    target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.activity_talk_service_nextTextView, "field 'mNextTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkServiceSelectActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumEditText = null;
    target.mNextTextView = null;
  }
}
