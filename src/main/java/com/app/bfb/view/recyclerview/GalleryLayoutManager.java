/*
 * Lays out a horizontal carousel from a single pixel scroll value, mOffset. Each item's center
 * sits at parentCenter + position * itemWidth - mOffset, and all items use the width of item 0.
 * onLayoutChildren and scrollHorizontallyBy both end in fill, which lays out only the items near
 * the middle, runs the transformer and reports when the centered item changes. The snap helper
 * added in attach then limits each fling to one neighbour. Without attach there is no snapping,
 * and the first layout centers item 0.
 */
package com.app.bfb.view.recyclerview;

import android.graphics.PointF;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 画廊式横向布局：选中项居中，两侧露出相邻项；一次滑动翻一项并停在中间。
 * 居中项变了就回调 OnItemSelectedListener；每次布局对每项调用 ItemTransformer，
 * fraction 为该项中心离中线的距离（以项宽为 1，左负右正）。各项按第一项的宽度排列，只支持横向（调用方都传 0）。
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private int mInitialSelectedPosition;
    /**
     * -1 means nothing is centered yet or the adapter is empty. The snap clamp is skipped while it
     * is -1.
     */
    private int mCurSelectedPosition = -1;
    /**
     * 已滚动的距离，0 时第 0 项居中
     */
    private int mOffset;
    /**
     * Decorated width of item 0, at least 1 once laid out. A value of 0 means no layout has
     * happened yet, and scrolling does nothing.
     */
    private int mItemWidth;
    private RecyclerView mRecyclerView;
    private ItemTransformer mItemTransformer;
    private OnItemSelectedListener mOnItemSelectedListener;

    public GalleryLayoutManager(int orientation) {
    }

    /**
     * 装到 recyclerView 上，一开始居中 selectedPosition 项
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        mInitialSelectedPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Lets LinearSnapHelper pick a target from the fling, then bounds it. With item 5
                // centered, a target of 9 becomes 6 and a target of 2 becomes 4.
                int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (target == RecyclerView.NO_POSITION || mCurSelectedPosition == -1) {
                    return target;
                }
                // 一次快滑最多翻一项
                return Math.max(mCurSelectedPosition - 1, Math.min(mCurSelectedPosition + 1, target));
            }
        }.attachToRecyclerView(recyclerView);
    }

    public int getCurSelectedPosition() {
        return mCurSelectedPosition;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so the selection callback can pass the RecyclerView.
        mRecyclerView = view;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout scraps all views and places them again.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            select(-1);
            return;
        }
        // Item 0 is measured only to learn the shared width, then handed back to the recycler.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        int width = Math.max(1, getDecoratedMeasuredWidth(first));
        recycler.recycleView(first);
        if (width != mItemWidth) {
            // 项宽变了（含第一次布局）时保持居中的那一项
            int position = mItemWidth == 0 ? mInitialSelectedPosition : Math.round((float) mOffset / mItemWidth);
            mItemWidth = width;
            mOffset = position * width;
        }
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Before the first layout mItemWidth is 0, and fill divides by it.
        if (getChildCount() == 0 || mItemWidth == 0) {
            return 0;
        }
        int old = mOffset;
        // Clamped so item 0 and the last item can reach the center but not pass it. The returned
        // difference is the distance actually moved, which is less than dx at either end.
        mOffset = Math.max(0, Math.min((getItemCount() - 1) * mItemWidth, mOffset + dx));
        fill(recycler);
        return mOffset - old;
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // Clamped again here because the item count may have shrunk since the last scroll.
        mOffset = Math.max(0, Math.min((count - 1) * mItemWidth, mOffset));
        // Horizontal center of the area inside the padding, where the selected item's center is
        // placed.
        int parentCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Offset 1000 at width 400 rounds 2.5 up to 3, so the item past the halfway point counts
        // as centered.
        int centerPosition = Math.round((float) mOffset / mItemWidth);
        // Number of items to try on each side: enough to span half the parent width, plus two so
        // partly visible items are not missed. For example, parentCenter 540 and width 400 give 3.
        int side = parentCenter / mItemWidth + 2;
        for (int i = Math.max(0, centerPosition - side); i <= Math.min(count - 1, centerPosition + side); i++) {
            // With parentCenter 540, width 400 and offset 800, item 2 is centered at 540 and item
            // 3 at 940.
            int center = parentCenter + i * mItemWidth - mOffset;
            // Items lying wholly outside 0..getWidth() are not added.
            if (center + mItemWidth / 2 < 0 || center - mItemWidth / 2 > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // Each item is centered on its slot at its own measured width and centered vertically
            // within the padded height.
            int left = center - width / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            if (mItemTransformer != null) {
                // Fraction is 0 for the centered item. Item 3 at 940, with center 540 and width
                // 400, gets 1.0.
                mItemTransformer.transformItem(this, child, (center - parentCenter) / (float) mItemWidth);
            }
        }
        select(centerPosition);
    }

    private void select(int position) {
        // Repeated layouts with the same centered item fire no callback.
        if (position == mCurSelectedPosition) {
            return;
        }
        mCurSelectedPosition = position;
        if (position != -1 && mOnItemSelectedListener != null) {
            // Fires on every change to a real position. Going to -1 when the adapter empties only
            // updates the field.
            mOnItemSelectedListener.onItemSelected(mRecyclerView, findViewByPosition(position), position);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Only the direction is given: +1 when the target lies right of the current offset, and -1
        // otherwise, including when it is already centered.
        return new PointF(targetPosition * mItemWidth > mOffset ? 1 : -1, 0);
    }

    public interface ItemTransformer {
        /**
         * fraction = (item center - parent center) / item width, so it is negative left of the
         * center.
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}
