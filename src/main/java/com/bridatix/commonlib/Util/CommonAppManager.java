/*
 * Process-wide registry of open activities in insertion order, held by one eagerly built instance.
 */
package com.bridatix.commonlib.Util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities (CommonActivity registers each one) so that the app can end them all.
 */
public class CommonAppManager {

    static CommonAppManager instance = new CommonAppManager();

    List<Activity> activities = new LinkedList<Activity>();

    public static CommonAppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        // Loops over a copy so the iteration cannot fail if the list changes while finish runs;
        // the list is then emptied, and later removeActivity calls for these activities find
        // nothing and do nothing.
        for (Activity activity : new LinkedList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
