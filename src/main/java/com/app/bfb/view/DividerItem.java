/*
 * getItemOffsets reserves a gap after each item and onDraw fills that gap with color; both skip
 * the adapter's last position so the two stay in step. Any orientation value other than 1 is
 * treated as horizontal, with the gap on the right.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：orientation 为 1（竖直列表）时在每项下方、为 0 时在每项右方留出 dividerSize 像素，
 * 用 colorRes 的颜色填满；最后一项后不画。
 */
public class DividerItem extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint();

    public DividerItem(Context context, int orientation, int dividerSize, int colorRes) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items are compared with the state's item count, so only the final adapter item goes
        // without a gap, even when it is not on screen.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        if (mOrientation == 1) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == 1) {
                // Vertical divider: spans the list's inner width, minus its padding, starting at
                // the child's bottom edge and extending dividerSize pixels down.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDividerSize, mPaint);
            } else {
                // Horizontal divider: spans the list's inner height, starting at the child's right
                // edge and extending dividerSize pixels to the right.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mDividerSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
