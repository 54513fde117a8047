/*
 * Lists share reward records in a ListView where tapping a row's visible area expands its hidden
 * area. currentItem holds the single expanded position, so expanding one row collapses any other.
 * A record with order_status 1 shows the settled text in the money color with its verify time. Any
 * other status shows the unsettled text in red with its pay time. A long press on the expanded
 * area copies the row's order number to the clipboard and shows a toast.
 */
package com.app.bfb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.entites.ShareAwardInfo;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ShareAwardAdapter extends BaseAdapter {
    private Context context;
    private List<ShareAwardInfo.DataBeanX.DataBean> details;
    /**
     * Position of the expanded row, or -1 when none is expanded. setData and addData leave it
     * unchanged.
     */
    private int currentItem = -1;

    public ShareAwardAdapter(Context context, List<ShareAwardInfo.DataBeanX.DataBean> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * Keeps the caller's list reference. It must be non-null, because getCount calls size on it.
     */
    public void setData(List<ShareAwardInfo.DataBeanX.DataBean> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list object is held, which may be one the caller passed to the
     * constructor or to setData.
     */
    public void addData(List<ShareAwardInfo.DataBeanX.DataBean> details) {
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_award_style, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.income_type = convertView.findViewById(R.id.income_type);
            viewHolder.money_text = convertView.findViewById(R.id.money_text);
            viewHolder.is_succeed = convertView.findViewById(R.id.is_succeed);
            viewHolder.indent = convertView.findViewById(R.id.indent);

            viewHolder.layout_showArea = convertView.findViewById(R.id.layout_showArea);
            viewHolder.hideArea = convertView.findViewById(R.id.layout_hideArea);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.money_text.setText(String.format(context.getResources().getString(R.string.plus_element_symbol),
                details.get(position).promotion_amount));
        viewHolder.indent.setText(details.get(position).order_sn);
        viewHolder.income_type.setText(details.get(position).source);
        // Re-tagged on every bind so that a recycled row reports its current position to the click
        // handler.
        viewHolder.layout_showArea.setTag(position);
        // Only status 1 counts as settled; every other value takes the unsettled branch.
        if (details.get(position).order_status == 1) {
            viewHolder.is_succeed.setText(R.string.succeed_arrive_account);
            viewHolder.is_succeed.setTextColor(ContextCompat.getColor(context, R.color.money));
            viewHolder.time.setText(context.getString(R.string.close_an_account_time) + " " + details.get(position).order_verify_time);
        } else {
            viewHolder.is_succeed.setText(R.string.not_arrive_account);
            viewHolder.is_succeed.setTextColor(ContextCompat.getColor(context, R.color.red));
            viewHolder.time.setText(context.getString(R.string.place_an_order_time) + " " + details.get(position).order_pay_time);
        }
        // Visibility comes from currentItem, not from the view, because a recycled row would
        // otherwise keep the previous row's state.
        if (currentItem == position) {
            viewHolder.hideArea.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hideArea.setVisibility(View.GONE);
        }
        // Copies the text currently shown in indent, which is this row's order_sn. Returning true
        // consumes the long press.
        viewHolder.hideArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardUtil.copy(context, viewHolder.indent.getText().toString());
                ToastUtil.showToast(context, "已复制");
                return true;
            }
        });
        viewHolder.layout_showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // This is a toggle: with currentItem 2, tapping row 2 sets -1 and collapses it,
                // while tapping row 4 sets 4. notifyDataSetChanged then redraws every row so that
                // only the new current row shows its hidden area.
                int position = (int) view.getTag();
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views and is stored as the row's tag.
     */
    private class ViewHolder {
        private TextView time, income_type, money_text, is_succeed, indent;
        private LinearLayout hideArea;
        private RelativeLayout layout_showArea;
    }
}
