/*
 * A one-shot task built for a single fold fraction. run reads twentyDp from the resources,
 * computes the top margin and picks the title color. It then posts both as messages to the
 * handler, whose own thread applies them to the views.
 */
package com.bridatix.app.ia4person.View;

import android.app.Activity;
import android.os.Handler;

import com.bridatix.app.ia4person.R;

/**
 * Works out the query screen's look for one fold position and hands it to the handler: message 0
 * the content's top margin in px, message 1 the title's color resource, which changes once the bar
 * is folded past half. Expanded, the margin is twentyDp (the one the fragment starts with); as the
 * bar folds away the content rises under the title, so the margin grows by up to the title's top
 * padding and the content stays twentyDp below that band, clear of the title.
 */
public class QueryFragmentFoldRunnable implements Runnable {

    /**
     * Expected in the range 0 to 1; values outside it give margins beyond twentyDp to twentyDp +
     * padding.
     */
    float percent;
    Handler handler;
    Activity activity;
    int padding;

    public QueryFragmentFoldRunnable(float percent, Handler handler, Activity activity, int padding) {
        this.percent = percent;
        this.handler = handler;
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public void run() {

        int twentyDp = activity.getResources().getDimensionPixelOffset(R.dimen.twentyDp);
        // For example, with twentyDp = 20 px and padding 70: 20 at 0, 55 at 0.5, 90 at 1.
        int topMargin = twentyDp + (int) (padding * percent);
        handler.obtainMessage(0, topMargin).sendToTarget();

        // Exactly 0.5 still counts as expanded, because the test is strictly greater.
        int color = percent > 0.5f ? R.color.fold_title_folded : R.color.fold_title_expanded;
        handler.obtainMessage(1, color).sendToTarget();
    }
}
