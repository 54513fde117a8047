/*
 * Draws thin divider lines over a GridView's cells after the children are drawn, and can switch
 * measuring so the grid reports the full height of all its rows. The line colour is fixed in the
 * constructor, while the width comes from setWidth. Only the cells currently attached as children
 * are visited, so lines follow scrolling.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 画分隔线的 GridView：每格右边和下边画一条线（每行最后一格不画右线）。
 * setMeasure(true) 时按全部内容撑开高度（放进可滚动的父布局里用），false 时照常自己滚动。
 */
public class LineGridView extends GridView {
    /**
     * Shared by every divider line, with a one-pixel default stroke until setWidth changes it.
     */
    private final Paint mPaint = new Paint();
    private boolean mMeasure;

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFE5E5E5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
    }

    /**
     * 分隔线宽，像素
     */
    public void setWidth(int lineWidth) {
        mPaint.setStrokeWidth(lineWidth);
        invalidate();
    }

    public void setMeasure(boolean measure) {
        mMeasure = measure;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasure) {
            // An AT_MOST height this large lets GridView sum the heights of all its rows instead
            // of filling the parent. The shift keeps the size inside the bits a MeasureSpec can
            // hold.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so that they sit on top of the cell content.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        if (columns <= 0) {
            return;
        }
        // A stroke is centred on its coordinate, so shifting by half the width places the whole
        // line just outside the cell edge.
        float half = mPaint.getStrokeWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are only the visible cells, so the adapter position is the first visible
            // position plus the child index.
            int position = getFirstVisiblePosition() + i;
            // The last cell of each row is skipped. For example, with 3 columns, positions 2, 5
            // and 8 get no right line.
            if ((position + 1) % columns != 0) {
                canvas.drawLine(child.getRight() + half, child.getTop(), child.getRight() + half, child.getBottom(), mPaint);
            }
            canvas.drawLine(child.getLeft(), child.getBottom() + half, child.getRight(), child.getBottom() + half, mPaint);
        }
    }
}
