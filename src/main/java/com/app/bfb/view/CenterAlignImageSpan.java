/*
 * Centers a drawable on the text's ascent–descent midpoint and reserves extra width after it.
 * getSize enlarges the line when the image is taller than the text, and draw places it on the same
 * midpoint, so the two must compute it the same way.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字行竖直居中的图片 Span，图片右边留 marginRight 像素的空。
 */
public class CenterAlignImageSpan extends ImageSpan {
    private final int mMarginRight;

    public CenterAlignImageSpan(Context context, int resourceId, int verticalAlignment, int marginRight) {
        super(context, resourceId, verticalAlignment);
        mMarginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Ascent is negative and descent positive. With ascent -40, descent 10 and a 60 px
            // image, the center is -15, so ascent becomes min(-40, -45) = -45 and descent becomes
            // max(10, 15) = 15.
            int textCenter = (pfm.descent + pfm.ascent) / 2;
            // 图片比文字高时把行撑开，保持居中
            fm.ascent = Math.min(pfm.ascent, textCenter - height / 2);
            fm.descent = Math.max(pfm.descent, textCenter + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the drawable's right edge plus the margin.
        return drawable.getBounds().right + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline. Adding the text center and subtracting half the image height puts the
        // image's middle on the text's middle.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
