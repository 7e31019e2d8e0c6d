/*
 * Attached to a view in a CoordinatorLayout, it is called whenever an AppBarLayout sibling moves.
 * It turns the bar's offset into a fold fraction and passes that to the callback. It never changes
 * the view and always returns false. A callback must be set before the bar first moves, because
 * onDependentViewChanged calls it directly.
 */
package com.bridatix.app.ia4person.View;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * Follows the AppBarLayout beside the view and reports how far it has folded: 0 expanded, 1
 * collapsed. The view itself is not moved.
 */
public class DrawerBehavior extends CoordinatorLayout.Behavior<View> {

    public interface DrawerBehaviorCallback {
        void onSlide(float percent);
    }

    DrawerBehaviorCallback callback;

    public DrawerBehavior() {
    }

    public void setCallback(DrawerBehaviorCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // For example, a range of 300 and a top of -150 give 0.5. A bar that cannot scroll has
        // range 0 and reports 0 instead of dividing by zero.
        int range = ((AppBarLayout) dependency).getTotalScrollRange();
        // The app bar is moved by offsetting its top, which goes from 0 down to -range.
        callback.onSlide(range == 0 ? 0 : -dependency.getTop() / (float) range);
        // False tells CoordinatorLayout that the view's own size and position were not changed.
        return false;
    }
}
