/*
 * Builds a horizontal tab title from two TextViews: the title text and a rounded badge for a
 * count. The pager indicator calls onSelected and onDeselected, which only recolour the title.
 * setTvNumber sets both the badge text and its visibility, so the badge stays hidden until a
 * positive count is set.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 订单页的标签标题：标题文字后跟一个订单数角标（数为 0 时隐藏），选中时标题变红。
 */
public class MyIndentPagerTitleView extends LinearLayout implements IPagerTitleView {
    /**
     * Used both for the selected title and for the badge background, so the two share the same
     * red.
     */
    private static final int COLOR_SELECTED = 0xFFF23030;
    private static final int COLOR_NORMAL = 0xFF333333;
    private TextView mTvTitle;
    private TextView mTvNumber;

    public MyIndentPagerTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Used to turn the dp sizes below into pixels.
        float density = context.getResources().getDisplayMetrics().density;

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTitle.setTextColor(COLOR_NORMAL);
        mTvTitle.setSingleLine();
        addView(mTvTitle);

        mTvNumber = new TextView(context);
        mTvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTvNumber.setTextColor(Color.WHITE);
        mTvNumber.setGravity(Gravity.CENTER);
        // The corner radius is half the minimum width (16dp), so a one-digit badge draws as a
        // circle and longer text as a pill.
        mTvNumber.setMinWidth((int) (16 * density));
        mTvNumber.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(COLOR_SELECTED);
        badge.setCornerRadius(8 * density);
        mTvNumber.setBackground(badge);
        mTvNumber.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (2 * density);
        addView(mTvNumber, params);
    }

    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTvNumber(int number) {
        // Counts above 99 are capped, so 120 shows as "99+". Zero or a negative count hides the
        // badge instead of showing it.
        mTvNumber.setText(number > 99 ? "99+" : String.valueOf(number));
        mTvNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Only the title colour changes; the badge keeps its own colours whatever the selection.
        mTvTitle.setTextColor(COLOR_SELECTED);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTvTitle.setTextColor(COLOR_NORMAL);
    }
}
