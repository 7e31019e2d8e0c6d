/*
 * Connects SplashActivity's view fields to the views of an inflated layout and disconnects them
 * again. The constructor looks each view up by id under source and checks its type. unbind clears
 * the fields, after which this binding cannot be used again.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // class. The quoted field name goes into that error message, so a renamed id fails at bind
    // time rather than with a later null.
    target.mAnimKeImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_keImageView, "field 'mAnimKeImageView'", ImageView.class);
    target.mAnimJiImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_jiImageView, "field 'mAnimJiImageView'", ImageView.class);
    target.mAnimtGaiImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_gaiImageView, "field 'mAnimtGaiImageView'", ImageView.class);
    target.mAnimBianImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_bianImageView, "field 'mAnimBianImageView'", ImageView.class);
    target.mAnimShengImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_shengImageView, "field 'mAnimShengImageView'", ImageView.class);
    target.mAnimHuoImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_huoImageView, "field 'mAnimHuoImageView'", ImageView.class);
    target.mAnimIdentityImageView = Utils.findRequiredViewAsType(source, R.id.activity_splash_anim_identityImageView, "field 'mAnimIdentityImageView'", ImageView.class);
    target.mNumericalValueTextView = Utils.findRequiredViewAsType(source, R.id.activity_splash_numerical_valueTextView, "field 'mNumericalValueTextView'", TextView.class);
    target.mPbProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_splash_pbProgressbar, "field 'mPbProgressbar'", ProgressBar.class);
    target.mUpdateLinLineatLayout = Utils.findRequiredViewAsType(source, R.id.activity_splash_update_linLineatLayout, "field 'mUpdateLinLineatLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind fails loudly instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Nulling the fields lets the activity drop its view references; SplashActivity code touching
    // them after unbind would see null.
    target.mAnimKeImageView = null;
    target.mAnimJiImageView = null;
    target.mAnimtGaiImageView = null;
    target.mAnimBianImageView = null;
    target.mAnimShengImageView = null;
    target.mAnimHuoImageView = null;
    target.mAnimIdentityImageView = null;
    target.mNumericalValueTextView = null;
    target.mPbProgressbar = null;
    target.mUpdateLinLineatLayout = null;
  }
}
