// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// The small floating circle, with a red dot while there is news.
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

class FloatView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WindowManager.LayoutParams mLayoutParams;
    private boolean mRedVisible;

    FloatView(Activity activity) {
        super(activity);
        setVisibility(GONE);
    }

    void setWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mLayoutParams.width = size;
        mLayoutParams.height = size;
    }

    void show() {
        setVisibility(VISIBLE);
    }

    void setRedVisible(boolean visible) {
        mRedVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        if (mRedVisible) {
            mPaint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - r / 4, r / 4, r / 4, mPaint);
        }
    }
}
