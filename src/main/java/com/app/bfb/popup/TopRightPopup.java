/*
 * Filter dropdown whose rows are built in code and coloured by the mSelected index. getView
 * colours rows as they are bound. resetColors recolours the rows already on screen and updates
 * mSelected, so rows bound later agree. asListWindow holds the content, background and touch setup
 * that TopMiddlePopup shares.
 */
package com.app.bfb.popup;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题右侧的筛选下拉框：列出筛选项，选中的一项标红。点选由调用方的 OnItemClickListener 处理，
 * 选中项变了时调用方再调 resetColors。
 */
public class TopRightPopup extends PopupWindow {
    private static final int COLOR_SELECTED = 0xFFF23030;
    private static final int COLOR_NORMAL = 0xFF333333;
    /**
     * Adapter position shown in red. It starts at 0, so the first item is red until resetColors is
     * called.
     */
    private int mSelected;

    public TopRightPopup(Activity activity, AdapterView.OnItemClickListener listener, String[] items) {
        super(activity);
        final float density = activity.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setHeight((int) (40 * density));
                textView.setText(getItem(position));
                // The colour is set on every bind, not only for the selected row, because a
                // recycled view may still be red from another position.
                textView.setTextColor(position == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
                return textView;
            }
        });
        asListWindow(this, listView, listener);
    }

    /** 白底细边框的列表弹窗（TopMiddlePopup 也用） */
    static void asListWindow(PopupWindow window, ListView listView, AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        // A 1px light grey border around a white fill.
        background.setStroke(1, 0xFFE5E5E5);
        listView.setBackground(background);
        window.setContentView(listView);
        // Height wraps the list; width is left for show to set.
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    /**
     * 宽 width 像素，显示在 anchor 下方
     */
    public void show(View anchor, int width) {
        setWidth(width);
        showAsDropDown(anchor);
    }

    /**
     * 把第 selected 项标红，其余恢复
     */
    public void resetColors(AdapterView<?> parent, int selected) {
        mSelected = selected;
        // Children are only the rows on screen, so child i is adapter position firstVisible + i.
        // Example: first visible 3 and child 2 give position 5.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(parent.getFirstVisiblePosition() + i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
