// Stand-in for LinePagerIndicator (net.lucode.hackware.magicindicator), written from this app's
// calls: setMode (MODE_EXACTLY / MODE_WRAP_CONTENT), setLineWidth, setLineHeight, setRoundRadius,
// setYOffset, setColors. Draws a (rounded) bar at the bottom under the selected title: as wide as
// the title, as its text (wrap content) or lineWidth (exactly), lifted by yOffset.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mRoundRadius;
    private float mYOffset;
    private View mTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
        mPaint.setColor(Color.RED);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * Only the first colour is used in this stub. The library's LinePagerIndicator blends between
     * the given colours, one per page, as the pager scrolls.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        mTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null) {
            return;
        }
        float center = (mTitle.getLeft() + mTitle.getRight()) / 2f;
        float width = mTitle.getWidth();
        if (mMode == MODE_EXACTLY) {
            width = mLineWidth;
        } else if (mMode == MODE_WRAP_CONTENT && mTitle instanceof TextView) {
            TextView tv = (TextView) mTitle;
            // Wrap-content width is the measured width of the TextView's text in this stub. The
            // library asks titles that can report their content bounds for them, and otherwise
            // uses the title's full width.
            width = tv.getPaint().measureText(tv.getText().toString());
        }
        float bottom = getHeight() - mYOffset;
        mRect.set(center - width / 2, bottom - mLineHeight, center + width / 2, bottom);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
