/*
 * Adds a top gap to every item outside the first row of a RecyclerView list or grid.
 */
package com.app.bfb.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 行间距：除第一行外，每项上方留 space 像素（网格按列数算第一行）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout managers that are not grids put one item per row.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // With 3 spans, positions 0 to 2 get no gap and position 3 onward get mSpace. NO_POSITION
        // (-1) also gets none.
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = mSpace;
        }
    }
}
