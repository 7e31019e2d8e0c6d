/*
 * Generated ButterKnife binder for MainActivity: the constructor fills mPager and mMenuTabLayout
 * from the inflated source view, throwing if either id is missing or has another view type. unbind
 * nulls both fields.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.activity_mainViewPager, "field 'mPager'", ViewPager.class);
    target.mMenuTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_menuTabLayout, "field 'mMenuTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mMenuTabLayout = null;
  }
}
