/*
 * Lays out adapter-made tag views in rows, wrapping to a new row when a tag does not fit, up to
 * mMaxLine rows. reloadData builds a view for every adapter item and adds all of them as children.
 * The registered observer repeats this on each data change. onMeasure and onLayout apply the same
 * wrapping test with the same spacing, so the measured height matches the placed rows. Tags beyond
 * the last allowed row are measured away and given a zero-size layout.
 */
package com.app.bfb.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局：按适配器生成标签，一行放不下就换行，最多 maxLine 行（超出的不显示）。
 * 适配器 notifyDataSetChanged 时重建标签。
 */
public class FlowTagLayout extends ViewGroup {
    private ListAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    private int mMaxLine = Integer.MAX_VALUE;
    /**
     * 10dp, used both between tags on a row and between rows.
     */
    private final int mSpacing;

    /**
     * Both change and invalidation rebuild every tag from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old adapter first, so its changes no longer rebuild this layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reloadData();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    /**
     * No views are recycled: each item gets a new view from getView with a null convertView. The
     * click handler captures its position when the tag is built.
     */
    private void reloadData() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onItemClick(FlowTagLayout.this, child, position);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing ever wraps.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The first tag on a row never wraps, even when wider than the row. With maxWidth 300,
            // spacing 20 and three 100px tags, the row reaches 220, then 220 + 20 + 100 = 340 >
            // 300, so the third tag starts row 2.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                height += lineHeight + mSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                lines++;
            }
            // Stops at the tag that would open row mMaxLine + 1. That tag and all later ones add
            // nothing to the size.
            if (lines >= mMaxLine) {
                break;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // If the loop ended within the limit, the unfinished last row still has to be added.
        if (lines < mMaxLine) {
            height += lineHeight;
            usedWidth = Math.max(usedWidth, lineWidth);
        } else if (height > 0) {
            // Otherwise the last counted row already added a trailing gap with no row after it.
            // With mMaxLine 1 and a wrap, the height is lineHeight + spacing, so one spacing is
            // removed.
            height -= mSpacing;
        }
        // resolveSize lets an EXACTLY or AT_MOST parent spec cap or override the wanted size.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the actual laid-out width, matching maxWidth in onMeasure when the width was
        // EXACTLY.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // x already includes the trailing spacing, so this is the same test as lineWidth +
            // spacing + w > maxWidth in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
                lines++;
            }
            if (lines >= mMaxLine) {
                // 超出最大行数的标签不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            // Leaves one gap after each tag, which the wrap test above takes into account.
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
