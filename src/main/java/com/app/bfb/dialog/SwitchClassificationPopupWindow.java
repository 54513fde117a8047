/*
 * Shows a full-width popup of a given pixel height holding a grid of radio buttons, four to a row,
 * one for each title, and reports the chosen index to a listener before closing. The constructor
 * splits the titles into full rows and a remainder, then initPopupWindow builds the rows into the
 * MyRadioGroup. Each button's view id equals its position in title, so the ids double as the
 * indices passed to onCheck and accepted by showAsDropDown. A change of selection resets every
 * button to 14sp normal text, makes the checked one 15sp bold, and then dismisses the popup.
 */
package com.app.bfb.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.view.MyRadioGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SwitchClassificationPopupWindow {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private MyRadioGroup mRadioGroup;
    private Activity mActivity;
    /**
     * Running position in title while the grid is built: each new button takes it as id and text,
     * and it is then incremented, so afterwards it equals the number of buttons created.
     */
    private int subscript = 0;
    private int line;
    private int rank;
    private String[] title;
    private OnCheckListener mOnCheckListener;
    private ImageView closeDialog;
    private LinearLayout classify;

    public interface OnCheckListener {
        void onCheck(int index);
    }

    public SwitchClassificationPopupWindow(Context context, String[] title, int dimensionPixel, OnCheckListener onCheckListener) {
        this.title = title;
        this.mContext = context;
        this.mOnCheckListener = onCheckListener;
        // line counts the complete rows of four and rank counts the buttons left over; for 10
        // titles, line is 2 and rank is 2.
        line = this.title.length / 4;
        rank = this.title.length % 4;
        initPopupWindow(dimensionPixel);
    }

    public void setTitleBackgroundDrawable(int drawable) {
        classify.setBackground(ContextCompat.getDrawable(MainApplication.instance, drawable));
    }

    public void setCloseImg(int img) {
        closeDialog.setImageDrawable(ContextCompat.getDrawable(MainApplication.instance, img));
    }

    private void initPopupWindow(int dimensionPixel) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.switch_classification, null);
        classify = (LinearLayout) view.findViewById(R.id.classify);
        closeDialog = (ImageView) view.findViewById(R.id.close_dialog);
        mPopupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, dimensionPixel);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout's own backgrounds are
        // visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Taps on the root view itself close the popup without reporting any selection.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPopupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mRadioGroup = (MyRadioGroup) view.findViewById(R.id.radioGroup);
        RadioButton radioButton;
        LinearLayout linearLayout;
        // Zero width with weight 1 makes the buttons in a row share its width equally; -2 is
        // WRAP_CONTENT, and the same params object is handed to every button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
        params.setMargins(0, ScreenUtils.dip2px(mContext, 16), 0, 16);
        // The "i == 0" clause runs the body once even when line is 0. With 3 titles the first pass
        // adds an empty row and then a remainder row of 3. With 10 titles it adds rows of 4 and 4,
        // and after the second pass a remainder row of 2.
        for (int i = 0; i < line || i == 0; i++) {
            linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 4 && i < line; j++) {
                newRadioButton(params, linearLayout);
                ++subscript;
            }
            mRadioGroup.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
            // The remainder row is built only after the last full row, or on the single pass when
            // there are no full rows.
            if (i >= line - 1) {
                linearLayout = new LinearLayout(mContext);
                // Remainder buttons get only a 16dp top margin, and the row itself gets 29dp of
                // bottom padding to leave space under the grid.
                params.setMargins(0, ScreenUtils.dip2px(mContext, 16), 0, 0);
                linearLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 29));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int k = 0; k < rank; k++) {
                    newRadioButton(params, linearLayout);
                    ++subscript;
                }
                mRadioGroup.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
            }
        }
        // Id 0 is the first title's button. It is checked before the listener is attached at the
        // end of this method, so the initial selection does not call onCheck or dismiss the popup.
        radioButton = (RadioButton) view.findViewById(0);
        int id = radioButton.getId();
        mRadioGroup.check(id);
        radioButton.setTextSize(15);
        radioButton.setTypeface(Typeface.DEFAULT_BOLD);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private void newRadioButton(LinearLayout.LayoutParams params, LinearLayout linearLayout) {
        RadioButton radioButton;
        radioButton = new RadioButton(mContext);
        radioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, android.R.color.transparent));
        radioButton.setId(subscript);
        radioButton.setText(title[subscript]);
        radioButton.setTextSize(14);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.color_radiobutton));
        radioButton.setLayoutParams(params);
        linearLayout.addView(radioButton);
    }

    /**
     * Assumes every child of the group is a LinearLayout row holding only RadioButtons, which is
     * what initPopupWindow adds. checkedId is also the title index passed on to execute.
     */
    private MyRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton radioButton1;
                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    radioButton1 = (RadioButton) linearLayout.getChildAt(j);
                    radioButton1.setTextSize(14);
                    radioButton1.setTypeface(Typeface.DEFAULT);
                }
            }
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            radioButton.setTextSize(15);
            radioButton.setTypeface(Typeface.DEFAULT_BOLD);
            execute(radioButton.getId());
        }
    };


    /**
     * Notifies the listener if there is one, then always closes the popup.
     */
    private void execute(int index) {
        if (mOnCheckListener != null) {
            mOnCheckListener.onCheck(index);
        }
        mPopupWindow.dismiss();
    }

    /**
     * index is a title position, because button ids equal those positions; the popup is then shown
     * below anchor, shifted by the offsets in pixels.
     */
    public void showAsDropDown(int index, View anchor, int offsetX, int offsetY) {
        mRadioGroup.check(index);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }
}
