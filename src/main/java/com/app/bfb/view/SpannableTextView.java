/*
 * Draws a fixed icon followed by a line of text, and wraps the text onto a second line below the
 * icon when it does not fit the width offered by the parent. onMeasure decides the layout: it
 * compares the cached text width plus icon and margins with the available width, and when the
 * total is too wide it fills first and second and sets mNewLine, which onDraw then reads. The
 * measured height is fixed at 34 scaled units whether or not the text is split. onMeasure and
 * onDraw both cast the layout params to MarginLayoutParams, so the parent must supply
 * margin-bearing params.
 */
package com.app.bfb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.R;

public class SpannableTextView extends View {

    private int shopType;
    private String drawText;
    private Paint paint;
    private Bitmap bitmap;
    private float scaleDensity;
    /**
     * 控件的start Margin
     */
    private int textStartMargin = 0;
    /**
     * 控件的top Margin
     */
    private int textTopMargin = 0;
    private int textSize;
    private int textColor;
    private String first;
    private String second;

    boolean mNewLine = false;
    float mTextWidth;
    private Boolean isFirst = true;
    private Rect rect = new Rect();

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpannableTextView);
        // Attributes are read by position in the styleable array, with defaults of type 1, size
        // 12, color 0 and an empty string in place of missing text.
        shopType = typedArray.getInt(1, 1);
        textSize = typedArray.getInt(4, 12);
        textColor = typedArray.getColor(3, 0);
        drawText = typedArray.getString(2);
        if (TextUtils.isEmpty(drawText)) {
            drawText = "";
        }
        typedArray.recycle();

        scaleDensity = getResources().getDisplayMetrics().scaledDensity;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // textSize is in sp, so at a scaledDensity of 3 a size of 12 becomes 36 px.
        paint.setTextSize(textSize * scaleDensity);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // The paint's size is already scaled, so measureText gives pixels.
        mTextWidth = paint.measureText(drawText);
        int iconRes;
        iconRes = R.mipmap.ic_little_pdd;
        bitmap = ((BitmapDrawable) getResources().getDrawable(iconRes)).getBitmap();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The margins are applied again as drawing offsets inside the view's own canvas, on top of
        // the parent's placement.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        canvas.drawBitmap(bitmap, params.leftMargin, params.topMargin, paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        if (mNewLine) {
            // first is only assigned in onMeasure, so a split draw relies on a measure pass having
            // run since the text last changed.
            paint.getTextBounds(first, 0, first.length(), rect);
            // Baseline is the top margin plus 0.5 plus 3.5 scaled units plus half the font height,
            // which sets the text roughly level with the icon.
            canvas.drawText(first, params.leftMargin + bitmap.getWidth() + 3 * scaleDensity, params.topMargin + 0.5f + 3.5f * scaleDensity +
                    (metrics.descent - metrics.ascent) / 2, paint);
            // The second line restarts at the left margin, below the icon: the icon height plus 10
            // px plus the same scaled offsets.
            canvas.drawText(second, params.leftMargin, params.topMargin + 10 + bitmap.getHeight() + 0.5f + 5 * scaleDensity + (metrics.descent - metrics.ascent) / 2, paint);
        } else {
            // The single-line case sits 5 px further right than the first half of a split line.
            canvas.drawText(drawText, params.leftMargin + bitmap.getWidth() + 5 + 3 * scaleDensity, params.topMargin + 0.5f + 3.5f * scaleDensity +
                    (metrics.descent - metrics.ascent) / 2, paint);
        }
        isFirst = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Example: text 200 px, icon 40 px and margins 10 + 10 give 260, so a width of 240 takes
        // the split branch.
        float textW = mTextWidth + bitmap.getWidth() + params.leftMargin + params.rightMargin;
        // Reset on every pass so a split from an earlier, narrower width is not kept.
        mNewLine = false;
        if (textW > width) {
            // Split the text at the first character that no longer fits beside the icon
            int count = 0;
            int length = drawText.length();
            // Because the whole text already exceeds the width, the last prefix always meets the
            // test, so the loop always breaks. Example: width 100, icon 40, no margins, four 20 px
            // characters: prefixes give 60, 80, then 100, so first is the first two characters and
            // second is the last two. The second line is not checked or split again.
            for (int i = count; i < length; i++) {
                // Character i is the first whose prefix width plus the icon and margins reaches
                // the available width; the first line ends before it and the second starts at it.
                float textWidth = paint.measureText(drawText.substring(count, i + 1));
                if ((textWidth + bitmap.getWidth() + params.leftMargin + params.rightMargin) >= width) {
                    first = drawText.substring(count, i);
                    second = drawText.substring(i);
                    mNewLine = true;
                    break;
                }
            }
        }

        // The +0.5 rounds to the nearest pixel: 34 × 3 = 102 plus 0.5 truncates to 102.
        // heightMeasureSpec is ignored.
        height = (int) (34 * scaleDensity + 0.5f);
        setMeasuredDimension(width, height);
    }

    public void setDrawText(String drawText) {
        this.drawText = drawText;
        // This refreshes the cached width that onMeasure compares against the available width, and
        // measures again so the split follows the new text.
        mTextWidth = paint.measureText(drawText);
        requestLayout();
        invalidate();
    }

    /**
     * No layout is requested here, so the split computed by the last measure stays in force.
     */
    public void setShopType(int type) {
        this.shopType = type;
        int iconRes;
        iconRes = R.mipmap.ic_little_pdd;
        bitmap = ((BitmapDrawable) getResources().getDrawable(iconRes)).getBitmap();
        invalidate();
    }

}
