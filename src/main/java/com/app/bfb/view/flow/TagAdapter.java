/*
 * Backs a tag layout with a growing list of strings and turns each string into a styled
 * single-line TextView. New data arrives through onlyAddAll, which refreshes the views. getView
 * reuses a recycled TextView when one is passed in and builds a new one otherwise.
 */
package com.app.bfb.view.flow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签的适配器：每项是一个圆角灰底的文字标签，标签文字同时设为 View 的 tag。
 */
public class TagAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView already has the tag style, so only its text and tag are reset. Any
        // other recycled view type is ignored and a fresh tag is built.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTagView();
        String text = mDataList.get(position);
        textView.setText(text);
        textView.setTag(text);
        return textView;
    }

    private TextView newTagView() {
        // Sizes are given in dp and multiplied by density. On a density 3 screen, 12 dp padding
        // becomes 36 px and the 14 dp corner radius becomes 42 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF333333);
        textView.setSingleLine();
        textView.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F2F2);
        background.setCornerRadius(14 * density);
        textView.setBackground(background);
        return textView;
    }

    /**
     * 追加标签并刷新
     */
    public void onlyAddAll(List<String> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not call notifyDataSetChanged, so the attached layout keeps its old views until the
        // next onlyAddAll.
        mDataList.clear();
    }
}
