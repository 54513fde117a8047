/*
 * Builds a PopupWindow whose content is a ListView of the given mall entries, each row showing its
 * title centred and 40dp high. Background, click wiring and touch setup come from
 * TopRightPopup.asListWindow. show sets the width before dropping the popup below an anchor.
 */
package com.app.bfb.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.entites.StoreIndentInfo;

import java.util.List;

/**
 * 标题下居中的商城下拉框：列出各商城名称，点选由调用方的 OnItemClickListener 处理。
 */
public class TopMiddlePopup extends PopupWindow {

    public TopMiddlePopup(Activity activity, AdapterView.OnItemClickListener listener, List<StoreIndentInfo.Data.Mallteam> mallteam) {
        super(activity);
        final float density = activity.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(activity);
        // Resource id 0 is never inflated, because getView is overridden to build plain TextViews.
        listView.setAdapter(new ArrayAdapter<StoreIndentInfo.Data.Mallteam>(activity, 0, mallteam) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused only when they are TextViews. The height converts 40dp
                // to pixels, e.g. density 3 gives 120px.
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setHeight((int) (40 * density));
                textView.setTextColor(0xFF333333);
                textView.setText(getItem(position).title);
                return textView;
            }
        });
        TopRightPopup.asListWindow(this, listView, listener);
    }

    /**
     * 宽 width 像素，居中显示在 anchor 下方
     */
    public void show(View anchor, int width) {
        setWidth(width);
        showAsDropDown(anchor);
    }
}
