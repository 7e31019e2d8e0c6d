/*
 * Generated ButterKnife binder for CameraResultActivity: the constructor looks up the four views
 * by id in the inflated source view and writes them into the activity's package-visible fields.
 * unbind nulls those fields again. The layout must already be inflated into source, because
 * findRequiredViewAsType throws when an id is missing or the view has another type.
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

public class CameraResultActivity_ViewBinding implements Unbinder {
  private CameraResultActivity target;

  @UiThread
  public CameraResultActivity_ViewBinding(CameraResultActivity target, View source) {
    this.target = target;

    target.mResultImageView = Utils.findRequiredViewAsType(source, R.id.activity_face_camera_resultImageView, "field 'mResultImageView'", ImageView.class);
    target.mResultCardImageView = Utils.findRequiredViewAsType(source, R.id.activity_face_camera_result_cardImageView, "field 'mResultCardImageView'", ImageView.class);
    target.mResetShotTextView = Utils.findRequiredViewAsType(source, R.id.activity_face_camera_result_reset_shotTextView, "field 'mResetShotTextView'", TextView.class);
    target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.activity_face_camera_result_nextTextView, "field 'mNextTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraResultActivity target = this.target;
    // A second unbind fails here, since the first call nulls the stored target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultImageView = null;
    target.mResultCardImageView = null;
    target.mResetShotTextView = null;
    target.mNextTextView = null;
  }
}
