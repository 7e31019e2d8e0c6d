/*
 * Binds TxappcenterWevViewActivity's mWebView to its WebView in the given layout and releases it
 * on unbind. The lookup fails with the quoted field name if the id is missing or not a WebView,
 * and a second unbind throws because target is already null.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class TxappcenterWevViewActivity_ViewBinding implements Unbinder {
  private TxappcenterWevViewActivity target;

  @UiThread
  public TxappcenterWevViewActivity_ViewBinding(TxappcenterWevViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_txappcenter_idwebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TxappcenterWevViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
