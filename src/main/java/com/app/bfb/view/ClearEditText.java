/*
 * Keeps a clear icon in the right compound-drawable slot only while there is text, and treats a
 * finger lift inside the icon's horizontal span as a clear tap. The constructor picks and sizes
 * the icon before updateClearIcon first runs. The left, top and bottom drawables are always passed
 * through unchanged.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空文字并回调 onClearClick。
 * 图标取布局里的右侧图标，没有时用系统的清除图标。
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private OnOperateListener mOnOperateListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size; for example, 40 px text gives a 48 px
        // icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        mOnOperateListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会回调这里，那时图标还没准备好
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = length() > 0 ? mClearDrawable : null;
        // The drawables are reset only when the slot actually changes, so typing more characters
        // does not set them again each time.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable && length() > 0) {
            int right = getWidth() - getPaddingRight();
            // Only x is checked. With width 600, right padding 20 and a 48 px icon, a lift at any
            // x from 532 to 580 clears the text.
            if (event.getX() >= right - mClearDrawable.getBounds().width() && event.getX() <= right) {
                setText("");
                if (mOnOperateListener != null) {
                    mOnOperateListener.onClearClick();
                }
                // Returning true consumes the touch, so the base class does not also handle it,
                // for example by moving the cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnOperateListener {
        void onClearClick();
    }
}
