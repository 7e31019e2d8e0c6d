/*
 * getItemOffsets reserves mDividerHeight pixels under every row except the last. onDraw paints the
 * divider into exactly that gap, starting below the row's bottom margin and spanning the list's
 * padded width. Both ask isLast, which compares a row's adapter position with the state's item
 * count, so the last row stays flush while the list scrolls.
 */
package com.bridatix.app.ia4person.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider of the given drawable and thickness under each row of a vertical list; the last
 * row gets none. Only the vertical orientation that its caller passes is drawn.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once in the constructor; its bounds are reset for every row before it is drawn.
     */
    private Drawable mDivider;
    private int mDividerHeight;

    public CustomDecoration(Context context, int orientation, int drawableRes, int dividerHeight) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mDividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the bottom margin puts the divider in the space getItemOffsets added,
            // not over the row.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the adapter position rather than the child index, because the children on screen
        // are only the visible rows.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
