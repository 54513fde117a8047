/*
 * Bottom-sheet year and month picker built entirely in code. The setters only store configuration;
 * show() reads it once to build the dialog, so they must be called before show(), except
 * setTitleText, which also updates a showing title. show() clamps the selection into the range,
 * fills the year wheel, and lets updateMonths rebuild the month wheel whenever the year changes.
 * The wheels report index changes on release, which are mapped back to mSelectedYear and
 * mSelectedMonth. Submit dismisses the dialog and passes the year and a two-digit month to the
 * listener.
 */
package com.app.bfb.view.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的年月选择器（mode 1，调用方只用年月）：顶栏为取消、标题、确定，下方年、月两个滚轮。
 * 可选范围由 setRangeStart/setRangeEnd 定；确定时回调 OnYearMonthPickListener，月份为两位数字。
 */
public class DatePicker {
    public static final int YEAR_MONTH = 1;

    private final Activity mActivity;
    /**
     * Window gravity. Its horizontal bits also decide whether the dialog fills the screen width in
     * show().
     */
    private int mGravity = Gravity.BOTTOM;
    private int mSelectedTextColor = 0xFF333333;
    private int mNormalTextColor = 0xFF999999;
    private int mTextSize = 16;
    private int mDividerColor = 0xFFE5E5E5;
    /**
     * The default range start is January 2010. The end defaults to the current month in the
     * constructor.
     */
    private int mStartYear = 2010;
    private int mStartMonth = 1;
    private int mEndYear;
    private int mEndMonth;
    /**
     * Months are 1-based (1 to 12) throughout this class.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private String mTitleText = "";
    private int mTopHeight = 40;
    private int mTopLineColor = 0xFFE5E5E5;
    private int mTopLineHeight = 1;
    private int mCancelTextColor = 0xFF666666;
    private int mCancelTextSize = 16;
    private int mSubmitTextColor = 0xFFF23030;
    private int mSubmitTextSize = 16;
    /**
     * 0 keeps the window's default animation.
     */
    private int mAnimationStyle;
    private OnDatePickListener mOnDatePickListener;
    private OnWheelListener mOnWheelListener;

    private Dialog mDialog;
    private TextView mTitleView;
    /**
     * Kept in a field because updateMonths replaces its items each time the year changes.
     */
    private WheelView mMonthWheel;

    /**
     * @param mode 只支持 YEAR_MONTH
     */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is not read. The range end and the selection start at the current
        // month; Calendar.MONTH is 0-based, hence the +1.
        mActivity = activity;
        Calendar now = Calendar.getInstance();
        mEndYear = now.get(Calendar.YEAR);
        mEndMonth = now.get(Calendar.MONTH) + 1;
        mSelectedYear = mEndYear;
        mSelectedMonth = mEndMonth;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setTextColor(int selectedColor, int normalColor) {
        mSelectedTextColor = selectedColor;
        mNormalTextColor = normalColor;
    }

    /**
     * 滚轮字号，sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
    }

    /**
     * The day argument is not stored.
     */
    public void setRangeStart(int year, int month, int day) {
        mStartYear = year;
        mStartMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        mEndYear = year;
        mEndMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        mSelectedYear = year;
        mSelectedMonth = month;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        mOnDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        mOnWheelListener = listener;
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
        if (mTitleView != null) {
            mTitleView.setText(titleText);
        }
    }

    public String getSelectedYear() {
        return String.valueOf(mSelectedYear);
    }

    public String getSelectedMonth() {
        // Month 3 gives "03".
        return String.format(Locale.CHINA, "%02d", mSelectedMonth);
    }

    /**
     * 顶栏高度，dp
     */
    public void setTopHeight(int topHeight) {
        mTopHeight = topHeight;
    }

    public void setTopLineColor(int topLineColor) {
        mTopLineColor = topLineColor;
    }

    /**
     * 顶栏下分隔线高度，像素
     */
    public void setTopLineHeight(int topLineHeight) {
        mTopLineHeight = topLineHeight;
    }

    public void setCancelTextColor(int cancelTextColor) {
        mCancelTextColor = cancelTextColor;
    }

    public void setCancelTextSize(int cancelTextSize) {
        mCancelTextSize = cancelTextSize;
    }

    public void setSubmitTextColor(int submitTextColor) {
        mSubmitTextColor = submitTextColor;
    }

    public void setSubmitTextSize(int submitTextSize) {
        mSubmitTextSize = submitTextSize;
    }

    public void setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    public void show() {
        // Runs first so that the wheel indexes computed below fall inside the year and month
        // lists. Each call builds a new dialog and view tree.
        clampSelection();
        float density = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(mActivity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = newTopText("取消", mCancelTextColor, mCancelTextSize, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The title uses the selected wheel colour and the cancel text size.
        mTitleView = newTopText(mTitleText, mSelectedTextColor, mCancelTextSize, density);
        mTitleView.setGravity(Gravity.CENTER);
        TextView submit = newTopText("确定", mSubmitTextColor, mSubmitTextSize, density);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A listener that only implements the empty OnDatePickListener receives no
                // callback.
                if (mOnDatePickListener instanceof OnYearMonthPickListener) {
                    ((OnYearMonthPickListener) mOnDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth());
                }
            }
        });
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The top bar height is converted from dp, while the divider below it is used directly as
        // pixels.
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mTopHeight * density)));

        View line = new View(mActivity);
        line.setBackgroundColor(mTopLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLineHeight));

        LinearLayout wheels = new LinearLayout(mActivity);
        // Wheel text is sized in sp. WheelView derives its row height from this pixel size.
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, mActivity.getResources().getDisplayMetrics());
        final WheelView yearWheel = new WheelView(mActivity, textSizePx);
        mMonthWheel = new WheelView(mActivity, textSizePx);
        List<String> years = new ArrayList<>();
        // With a range of 2010 to 2024 this gives 15 entries, and the index of a year is year
        // minus mStartYear.
        for (int y = mStartYear; y <= mEndYear; y++) {
            years.add(String.valueOf(y));
        }
        // With a start of 2010 and a selected year of 2020, the index is 10.
        yearWheel.setItems(years, mSelectedYear - mStartYear);
        yearWheel.mListener = new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                mSelectedYear = mStartYear + index;
                // A year change can shrink or shift the month list, so the months are rebuilt and
                // the month is clamped again.
                updateMonths();
                if (mOnWheelListener != null) {
                    mOnWheelListener.onYearWheeled(index, getSelectedYear());
                }
            }
        };
        mMonthWheel.mListener = new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 0 is the first allowed month. In the start year with mStartMonth 5, index
                // 0 means May.
                mSelectedMonth = firstMonth(mSelectedYear) + index;
                if (mOnWheelListener != null) {
                    mOnWheelListener.onMonthWheeled(index, getSelectedMonth());
                }
            }
        };
        // Fills the month wheel for the initial year. setItems does not fire the listener.
        updateMonths();
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mMonthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        // A transparent background and zero decor padding let the white root reach the window
        // edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(mGravity);
        if (mAnimationStyle != 0) {
            window.setWindowAnimations(mAnimationStyle);
        }
        // FILL_HORIZONTAL includes all horizontal gravity bits, so the test needs every bit set.
        // The default BOTTOM has none, so it gets a wrap-content width.
        boolean fill = (mGravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL;
        window.setLayout(fill ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    private TextView newTopText(String text, int color, int sizeSp, float density) {
        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (15 * density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    /**
     * Snaps an out-of-range selection to the nearest end. For a range of 2010-05 to 2024-03, a
     * selection of 2024-07 becomes 2024-03 and 2009-12 becomes 2010-05.
     */
    private void clampSelection() {
        if (mSelectedYear < mStartYear || (mSelectedYear == mStartYear && mSelectedMonth < mStartMonth)) {
            mSelectedYear = mStartYear;
            mSelectedMonth = mStartMonth;
        } else if (mSelectedYear > mEndYear || (mSelectedYear == mEndYear && mSelectedMonth > mEndMonth)) {
            mSelectedYear = mEndYear;
            mSelectedMonth = mEndMonth;
        }
    }

    private int firstMonth(int year) {
        // Only the start year begins later than January.
        return year == mStartYear ? mStartMonth : 1;
    }

    /**
     * 年份变了后按范围重排月份，选中的月份落到范围内
     */
    private void updateMonths() {
        // For a range ending 2024-03, selected year 2024 and month 7: first is 1 and last is 3,
        // the month clamps to 3, the list is 01 to 03, and the index is 2.
        int first = firstMonth(mSelectedYear);
        int last = mSelectedYear == mEndYear ? mEndMonth : 12;
        mSelectedMonth = Math.max(first, Math.min(last, mSelectedMonth));
        List<String> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(String.format(Locale.CHINA, "%02d", m));
        }
        mMonthWheel.setItems(months, mSelectedMonth - first);
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    /**
     * Internal bridge from a WheelView to the picker, fired only when the index differs from the
     * one at touch down.
     */
    private interface OnIndexChangedListener {
        void onIndexChanged(int index);
    }

    /**
     * 竖直滚轮：显示 5 项，中间一项为选中项，上下拖动换项，松手时回调。
     */
    private class WheelView extends View {
        /**
         * Odd, so one row sits exactly in the centre with two above and two below.
         */
        private static final int VISIBLE_ITEMS = 5;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mLinePaint = new Paint();
        /**
         * Each row is 2.5 times the text size. For 16sp at density 2, text is 32px, a row is 80px
         * and the wheel is 400px tall.
         */
        private final float mItemHeight;
        private List<String> mItems = new ArrayList<>();
        private int mIndex;
        /**
         * The index at touch down, compared on release so that taps and drags that end where they
         * began report nothing.
         */
        private int mDownIndex;
        /**
         * Drag distance in pixels not yet turned into an index step, kept within plus or minus
         * half a row.
         */
        private float mOffset;
        private float mLastY;
        OnIndexChangedListener mListener;

        WheelView(Context context, float textSizePx) {
            super(context);
            mPaint.setTextSize(textSizePx);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The divider colour is read once here, so setDividerColor must come before show().
            mLinePaint.setColor(mDividerColor);
            mItemHeight = textSizePx * 2.5f;
        }

        void setItems(List<String> items, int index) {
            mItems = items;
            // Clamps the index into the list. An empty list ends up with index 0, and onDraw then
            // draws no text.
            mIndex = Math.max(0, Math.min(items.size() - 1, index));
            mOffset = 0;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (mItemHeight * VISIBLE_ITEMS));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float centerY = getHeight() / 2f;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // One extra row on each side is drawn so that rows sliding in during a drag are
            // already painted.
            for (int i = mIndex - VISIBLE_ITEMS / 2 - 1; i <= mIndex + VISIBLE_ITEMS / 2 + 1; i++) {
                if (i < 0 || i >= mItems.size()) {
                    continue;
                }
                float y = centerY + (i - mIndex) * mItemHeight + mOffset;
                mPaint.setColor(i == mIndex ? mSelectedTextColor : mNormalTextColor);
                // Subtracting the average of ascent and descent centres the glyphs vertically on
                // y.
                canvas.drawText(mItems.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
            }
            // The two lines frame the centre row, marking the selected item.
            canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
            canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    mDownIndex = mIndex;
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    mOffset += event.getY() - mLastY;
                    mLastY = event.getY();
                    // Each half row of drag moves one item. With 80px rows, a 50px downward drag
                    // passes 40, so the index drops by one and the offset becomes -30.
                    while (mOffset > mItemHeight / 2 && mIndex > 0) {
                        mIndex--;
                        mOffset -= mItemHeight;
                    }
                    while (mOffset < -mItemHeight / 2 && mIndex < mItems.size() - 1) {
                        mIndex++;
                        mOffset += mItemHeight;
                    }
                    // At either end of the list the index cannot move, so the offset is capped at
                    // half a row instead of growing.
                    mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The wheel snaps back to the centred row on release or cancel.
                    mOffset = 0;
                    invalidate();
                    if (mIndex != mDownIndex && mListener != null) {
                        mListener.onIndexChanged(mIndex);
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
