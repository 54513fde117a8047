/*
 * Shows one list row per monthly income record, with the month, the year, a total and a hidden
 * panel of up to four amount rows that opens when the header is tapped. The caller supplies
 * records through setData and may then grow or empty that same list with addAll and clear. getView
 * reuses rows through a ViewHolder kept in the view tag. The record's tag string picks which
 * amounts are summed and shown. A single adapter field, currentItem, records which row is open, so
 * at most one row is expanded at a time.
 */
package com.app.bfb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.MonthIncomeInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * description:月收入
 */
public class MonthIncomeAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to read the currency format and label strings.
     */
    private Context context;
    /**
     * Position of the one expanded row, or -1 when every row is collapsed. Each bind reads it and
     * each header click writes it.
     */
    private int currentItem = -1;
    /**
     * Keeps the caller's list reference without copying, so addAll and clear change the caller's
     * list as well.
     */
    private List<MonthIncomeInfo.data> MonthIncome;

    public MonthIncomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference and does not notify, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setData(List<MonthIncomeInfo.data> data) {
        this.MonthIncome = data;
    }

    /**
     * Needs setData to have supplied a non-null list that accepts additions, or this call throws.
     */
    public void addAll(List<MonthIncomeInfo.data> data) {
        this.MonthIncome.addAll(data);
    }

    /**
     * Has the same precondition as addAll: setData must have supplied a non-null list.
     */
    public void clear() {
        this.MonthIncome.clear();
    }


    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position before setData
        // runs.
        return MonthIncome == null ? 0 : MonthIncome.size();
    }


    public Object getItem(int position) {
        return MonthIncome == null ? 0 : MonthIncome.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("DefaultLocale")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up each child once and cache the
        // lookups in a ViewHolder stored as the view's tag. A recycled view returns its cached
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.month_income_style, parent, false);
            holder = new ViewHolder();
            holder.unfold_img = (ImageButton) convertView
                    .findViewById(R.id.unfold_img);
            holder.time = (TextView) convertView
                    .findViewById(R.id.time);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title_text);
            holder.type = (TextView) convertView
                    .findViewById(R.id.income_type);
            holder.one = (TextView) convertView
                    .findViewById(R.id.one);
            holder.two = (TextView) convertView
                    .findViewById(R.id.two);
            holder.four = (TextView) convertView
                    .findViewById(R.id.four);
            holder.three = (TextView) convertView
                    .findViewById(R.id.three);

            holder.one_text = (TextView) convertView
                    .findViewById(R.id.one_text);
            holder.two_text = (TextView) convertView
                    .findViewById(R.id.two_text);
            holder.three_text = (TextView) convertView
                    .findViewById(R.id.three_text);
            holder.four_text = (TextView) convertView
                    .findViewById(R.id.four_text);
            // Records the layout's default label texts once, at inflation, before any tag "2" bind
            // overwrites them with its own labels.
            holder.one_label = holder.one_text.getText();
            holder.two_label = holder.two_text.getText();
            holder.three_label = holder.three_text.getText();
            holder.four_label = holder.four_text.getText();
            holder.hideArea = (LinearLayout) convertView
                    .findViewById(R.id.layout_hideArea);


            holder.one_layout = convertView.findViewById(R.id.one_layout);
            holder.two_layout = convertView.findViewById(R.id.two_layout);
            holder.three_layout = convertView.findViewById(R.id.three_layout);
            holder.four_layout = convertView.findViewById(R.id.four_layout);


            holder.layout_showArea = (RelativeLayout) convertView
                    .findViewById(R.id.layout_showArea);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String talpay = "0";
        // Restores the default labels on every bind, because a recycled view last bound as tag "2"
        // still shows that case's labels. Without this, tag "0" and "1" rows could show the wrong
        // captions.
        holder.one_text.setText(holder.one_label);
        holder.two_text.setText(holder.two_label);
        holder.three_text.setText(holder.three_label);
        holder.four_text.setText(holder.four_label);
        // The tag string chooses the breakdown. For any tag other than "0", "1" or "2", the title
        // total stays "0".
        switch (MonthIncome.get(position).tag) {
            case "0":
                // Tag "0" sums four fields and shows only rows one and four. For example, jifenbao
                // 1.5, share 2, tg 0.25 and money 3 give 6.75, which formats as "6.75".
                talpay = String.format("%.2f", (MonthIncome.get(position).jifenbao + MonthIncome.get(position).share + MonthIncome.get(position).tg + MonthIncome.get(position).money));
                holder.one.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).jifenbao)))));
                holder.four.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).money)))));

                holder.one_layout.setVisibility(View.VISIBLE);
                holder.two_layout.setVisibility(View.GONE);
                holder.three_layout.setVisibility(View.GONE);
                holder.four_layout.setVisibility(View.VISIBLE);

                break;
            case "1":
                // Tag "1" leaves jifenbao out of the total and shows rows two, three and four. For
                // example, share 2, tg 0.25 and money 3 give "5.25".
                talpay = String.format("%.2f", (MonthIncome.get(position).share + MonthIncome.get(position).tg + MonthIncome.get(position).money));
                holder.two.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).share)))));
                holder.three.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).tg)))));
                holder.four.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).money)))));

                holder.one_layout.setVisibility(View.GONE);
                holder.two_layout.setVisibility(View.VISIBLE);
                holder.three_layout.setVisibility(View.VISIBLE);
                holder.four_layout.setVisibility(View.VISIBLE);
                break;
            case "2":
                // Tag "2" totals a different set of four fields and relabels all four rows to
                // match, so all four rows are shown.
                talpay = String.format("%.2f", (MonthIncome.get(position).taobao + MonthIncome.get(position).mall + MonthIncome.get(position).pdd + MonthIncome.get(position).other));
                holder.one_text.setText(context.getText(R.string.tb));
                holder.two_text.setText(context.getText(R.string.store));
                holder.three_text.setText(context.getText(R.string.ping_tuan));
                holder.four_text.setText(context.getText(R.string.other));
                holder.one.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).taobao)))));
                holder.two.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).mall)))));
                holder.three.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).pdd)))));
                holder.four.setText(Util.getFormatPriceSymbol(10, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(MonthIncome.get(position).other)))));
                holder.one_layout.setVisibility(View.VISIBLE);
                holder.two_layout.setVisibility(View.VISIBLE);
                holder.three_layout.setVisibility(View.VISIBLE);
                holder.four_layout.setVisibility(View.VISIBLE);
                break;
        }
        // Stores the position on the clickable header so the click listener reads the row it
        // belongs to.
        holder.layout_showArea.setTag(position);

        // The title shows the total with 14 as the first formatting argument, where the amount
        // rows use 10.
        holder.title.setText(Util.getFormatPriceSymbol(14, String.format(context.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(talpay))));

        // Requires a date with at least two '-'-separated parts whose second part is numeric, or
        // this throws. The first part is the year and the second is the month.
        String[] date = MonthIncome.get(position).date.split("-");
        // Parsing the month as an int drops a leading zero, so "03" is shown as "3" before the
        // monthly label.
        holder.type.setText(String.format("%s%s", String.valueOf(Integer.parseInt(date[1])), MainApplication.sInstance.getString(R.string.monthly_income)));
        holder.time.setText(String.format("%s年", date[0]));

        // Only the row matching currentItem opens its hidden panel and gets the up arrow. Every
        // other row is collapsed with the down arrow, which also resets recycled views.
        if (currentItem == position) {
            holder.hideArea.setVisibility(View.VISIBLE);
            holder.unfold_img.setImageResource(R.mipmap.ic_income_detail_up);
        } else {
            holder.hideArea.setVisibility(View.GONE);
            holder.unfold_img.setImageResource(R.mipmap.ic_income_detail_below);
        }
        // 点击事件
        holder.layout_showArea.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int position = (int) v.getTag();
                // Tapping the open row closes it and sets currentItem to -1. Tapping any other row
                // makes it the open one.
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                // Rebinds every visible row, so a previously open row collapses in the same pass
                // as the new one opens.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views plus its default label texts, so later binds can restore those
     * labels.
     */
    private class ViewHolder {
        private TextView time, title, type, one, two, three, four, one_text, two_text, three_text, four_text;
        private LinearLayout hideArea, one_layout, two_layout, three_layout, four_layout;
        private RelativeLayout layout_showArea;
        private CharSequence one_label, two_label, three_label, four_label;

        private ImageButton unfold_img;

    }
}
