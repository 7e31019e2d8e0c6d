/*
 * Connects ShotCardActivity's two card images and next button to its layout views by id, and
 * clears them on unbind. The constructor fills the activity's fields directly, so they must stay
 * non-private. unbind nulls them and throws if called a second time.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class ShotCardActivity_ViewBinding implements Unbinder {
  private ShotCardActivity target;

  @UiThread
  public ShotCardActivity_ViewBinding(ShotCardActivity target, View source) {
    this.target = target;

    // A missing view id makes the lookup fail, with the quoted field name in the error text.
    target.mShotCardNegativeImageView = Utils.findRequiredViewAsType(source, R.id.activity_shot_card_negativeImageView, "field 'mShotCardNegativeImageView'", ImageView.class);
    target.mShotCardPostiveImageView = Utils.findRequiredViewAsType(source, R.id.activity_shot_card_postiveImageView, "field 'mShotCardPostiveImageView'", ImageView.class);
    target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.activity_shot_cardTextView, "field 'mNextTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShotCardNegativeImageView = null;
    target.mShotCardPostiveImageView = null;
    target.mNextTextView = null;
  }
}
