/*
 * Keeps a single checked id across RadioButtons that may sit inside nested rows, which a plain
 * RadioGroup cannot do. Every addView is funnelled through a recursive hook that attaches one
 * shared listener to each button found. When a button becomes checked, the previous one is
 * unchecked by id and the group listener is told the new id. mProtectFromCheckedChange stays true
 * while the code itself changes check states, so those changes do not re-enter the shared
 * listener.
 */
package com.app.bfb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在多层 LinearLayout 行里，整组只有一个被选中。
 * 行须先放好按钮再 addView 进来。check 与选中变化的回调同 RadioGroup。
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * View.NO_ID means nothing is checked. Because the previous choice is found with findViewById,
     * every button needs a distinct id.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored because the group itself unchecks the old button, and
            // programmatic changes are already handled by their caller.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != View.NO_ID) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The other ViewGroup addView overloads end in this one, so hooking here covers rows added in
     * any way.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        hookRadioButtons(child);
    }

    /**
     * Walks the view tree depth-first. A button that is already checked replaces the current
     * choice without calling the group listener.
     */
    private void hookRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookRadioButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // 已选中的再选一次不回调
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // Searches this group's whole tree. A missing id or a view that is not a RadioButton is
        // ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        /**
         * checkedId is View.NO_ID when the selection was cleared.
         */
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
