/*
 * Binds a list of income records to expandable rows for an AdapterView. Each row shows a time, an
 * event text and a signed amount, plus a hidden detail area whose label/value pairs depend on the
 * record's type. At most one position is expanded at a time: currentItem holds it, a row click
 * toggles it, and notifyDataSetChanged rebinds every visible row so only that row's detail area
 * shows. The constructor's tag decides whether rows also show a running total.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.entites.IncomeDetailsInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class IncomeDetailExpandAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeDetailsInfo.data.details> details;
    /**
     * Position of the single expanded row, or -1 when all rows are collapsed; getView compares it
     * with each bound position.
     */
    private int currentItem = -1;
    /**
     * Only the value 0 makes getView show the cumulative total line; any other value hides it.
     */
    private int tag;

    public IncomeDetailExpandAdapter(int tag, Context context, List<IncomeDetailsInfo.data.details> details) {
        this.context = context;
        this.details = details;
        this.tag = tag;
    }

    /**
     * Keeps the caller's list reference without copying it. currentItem is not reset, so an
     * expanded position stays open against the new data.
     */
    public void setData(List<IncomeDetailsInfo.data.details> details){
        this.details = details;
        notifyDataSetChanged();
    }
    /**
     * Appends in place, so it needs the current list to be non-null and modifiable; a null list
     * throws a NullPointerException here.
     */
    public void addData(List<IncomeDetailsInfo.data.details> details){
        this.details.addAll(details);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not records, so after setData the same id can name a different
        // record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups happen only for new rows; recycled rows reuse the ViewHolder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.income_detail_style, parent, false);
            holder = new ViewHolder();
            holder.showArea = convertView.findViewById(R.id.layout_showArea);
            holder.time = convertView.findViewById(R.id.time);
            holder.money_text = convertView.findViewById(R.id.money_text);
            holder.income_type = convertView.findViewById(R.id.income_type);
            holder.ivUnfold = convertView.findViewById(R.id.iv_unfold);
            holder.oneTitleText=convertView.findViewById(R.id.oneTitleText);
            holder.twoTitleText=convertView.findViewById(R.id.twoTitleText);
            holder.threeTitleText=convertView.findViewById(R.id.threeTitleText);
            holder.fourTitleText=convertView.findViewById(R.id.fourTitleText);
            holder.oneText=convertView.findViewById(R.id.oneText);
            holder.twoText=convertView.findViewById(R.id.twoText);
            holder.threeText=convertView.findViewById(R.id.threeText);
            holder.fourText=convertView.findViewById(R.id.fourText);
            holder.hideArea = convertView.findViewById(R.id.layout_hideArea);
            holder.oneLayout=convertView.findViewById(R.id.oneLayout);
            holder.twoLayout=convertView.findViewById(R.id.twoLayout);
            holder.threeLayout=convertView.findViewById(R.id.threeLayout);
            holder.fourLayout=convertView.findViewById(R.id.fourLayout);
            holder.aggregate=convertView.findViewById(R.id.aggregate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       // The amount, running total, detail area and arrow are cleared first, so a bind that throws
       // part-way (a null type, money or islook is printed) shows no other row's data.
       holder.money_text.setText("");
       holder.aggregate.setVisibility(View.GONE);
       holder.hideArea.setVisibility(View.GONE);
       holder.ivUnfold.setVisibility(View.INVISIBLE);
       holder.showArea.setEnabled(false);
       try {
           // The position is stored on the tappable area, so the click listener reads the position
           // this view was last bound to.
           holder.showArea.setTag(position);
           holder.time.setText(details.get(position).addTime);
           holder.income_type.setText(details.get(position).shijian);
           // Type "1" shows two pairs (creation time, order number) and hides the last two
           // layouts; type "2" shows all four. Any other type leaves the four layouts as the
           // recycled row last had them.
           if(details.get(position).type.equals("1")) {
               holder.oneLayout.setVisibility(View.VISIBLE);
               holder.twoLayout.setVisibility(View.VISIBLE);
               holder.threeLayout.setVisibility(View.GONE);
               holder.fourLayout.setVisibility(View.GONE);
               holder.oneTitleText.setText(context.getString(R.string.create_time));
               holder.oneText.setText(details.get(position).createTime);
               holder.twoTitleText.setText(context.getString(R.string.order_number));
               holder.twoText.setText(details.get(position).source);
           }else  if(details.get(position).type.equals("2")){
               /**
                * 代数，好友，创建时间，订单号
                *
                * */

               holder.oneLayout.setVisibility(View.VISIBLE);
               holder.twoLayout.setVisibility(View.VISIBLE);
               holder.threeLayout.setVisibility(View.VISIBLE);
               holder.fourLayout .setVisibility(View.VISIBLE);
               holder.oneTitleText.setText(context.getString(R.string.type));
               holder.twoTitleText.setText(context.getString(R.string.friend));
               holder.threeTitleText.setText(context.getString(R.string.create_time));
               holder.fourTitleText.setText(context.getString(R.string.order_number));
               // The daishu value is wrapped in 【】, so "2" is shown as 【2】.
               holder.oneText.setText(String.format("【%s】",details.get(position).daishu));
               holder.twoText.setText(details.get(position).haoyou);
               holder.threeText.setText(details.get(position).createTime);
               holder.fourText.setText(details.get(position).source);
           }
             // Only with tag 0 is the total built from leave_je through
             // CalculateUtil.round2AndSubZeroAndDot and shown.
             if(tag==0){
                 holder.aggregate.setText(String.format("累计：¥%s", CalculateUtil.round2AndSubZeroAndDot(details.get(position).leave_je)));
                  holder.aggregate.setVisibility(View.VISIBLE);
             }else{
                 holder.aggregate.setVisibility(View.GONE);
             }
           String string = null;
           // A leading minus selects the money colour and the minus format, and the sign is
           // stripped before formatting, so "-12.50" is formatted from "12.50". Otherwise the red
           // colour and plus format are used. The plain setText calls here are replaced by the
           // spanned text below.
           if (details.get(position).money.startsWith("-")) {
               holder.money_text.setTextColor(ContextCompat.getColor(context, R.color.money));
               string=String.format(context.getString(R.string.minus_element_symbol),CalculateUtil.round2AndSubZeroAndDot
                       (details.get(position).money.substring(1)));
               holder.money_text.setText(String.format(context.getString(R.string.minus_element_symbol),details.get(position).money));
           } else {
               holder.money_text.setTextColor(ContextCompat.getColor(context, R.color.mSignificant_red));
               string=String.format(context.getString(R.string.plus_element_symbol2),CalculateUtil.round2AndSubZeroAndDot
                       (details.get(position).money));
               holder.money_text.setText(String.format(context.getString(R.string.plus_element_symbol2),details.get(position).money));
           }
           // The first two characters of the formatted amount are drawn at 14dp. If the string is
           // shorter than two characters, setSpan throws, and the row keeps the unspanned text set
           // just above.
           SpannableString ss = new SpannableString(string);
           AbsoluteSizeSpan  absoluteSizeSpan = new AbsoluteSizeSpan(14,true);
           ss.setSpan(absoluteSizeSpan,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           holder.money_text.setText(ss);

           // Expansion state is applied again on every bind; otherwise a recycled row would keep
           // another position's arrow and detail visibility.
           if (currentItem == position) {
               holder.ivUnfold.setImageResource(R.mipmap.ic_income_detail_up);
               holder.hideArea.setVisibility(View.VISIBLE);
           } else {
               holder.ivUnfold.setImageResource(R.mipmap.ic_income_detail_below);
               holder.hideArea.setVisibility(View.GONE);
           }
           // Only rows whose islook is "0" get the arrow and an enabled tappable area, so other
           // rows cannot be toggled by a click.
           if(details.get(position).islook.equals("0")){
               holder.ivUnfold.setVisibility(View.VISIBLE);
               holder.showArea.setEnabled(true);
           }else{
               holder.ivUnfold.setVisibility(View.INVISIBLE);
               holder.showArea.setEnabled(false);
           }
           // Clicking the expanded row collapses it (currentItem goes back to -1). Clicking any
           // other row moves the expansion there, and the redraw collapses the previous one.
           holder.showArea.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   NBSActionInstrumentation.onClickEventEnter(v, this);
                   int mPosition = (int) v.getTag();
                   if(mPosition==currentItem){
                       currentItem=-1;
                   }else{
                       currentItem = mPosition;
                   }
                   notifyDataSetChanged();
                   NBSActionInstrumentation.onClickEventExit();
               }
           });
           // When the detail area asks for a context menu, for example on a long press, this row's
           // non-empty source is copied to the clipboard and a toast is shown. No menu items are
           // added.
           holder.hideArea.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
               @Override
               public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                   if (!TextUtils.isEmpty(details.get(position).source)) {
                       ClipboardUtil.copy(context,details.get(position).source);
                       ToastUtil.showToast(context,"订单号已复制");
                   }
               }
           });
       }catch (Exception e){
            // Exceptions are printed and swallowed, so the row is still returned with whatever was
            // set before the failure.
            e.printStackTrace();
       }
        return convertView;
    }


    /**
     * Holds the views found once at inflation. The four numbered layouts hold the label/value
     * pairs of the detail area.
     */
    private class ViewHolder {
        private ConstraintLayout showArea;
        private TextView time, money_text, income_type;
        private ImageView ivUnfold;
        private TextView oneTitleText,twoTitleText,threeTitleText,fourTitleText; //一二三四 标题
        private TextView oneText,twoText,threeText,fourText; //一二三四内容

        private LinearLayout oneLayout,twoLayout,threeLayout,fourLayout;//一二三四布局
        private LinearLayout hideArea;
        private TextView aggregate;//累计
    }
}
