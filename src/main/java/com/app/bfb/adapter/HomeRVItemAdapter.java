/*
 * Supplies a RecyclerView with commodity cards inflated from home_hot_item. Each card shows the
 * image, a plain title, the post-coupon price and, only when the item has a coupon, the coupon
 * amount. The list given to the constructor is used directly and is never changed here; a null
 * list yields zero items. Each holder remembers the position and item from its latest bind, and
 * its onClick, reached through Butter Knife's binding, hands them to the listener set on the
 * adapter.
 */
package com.app.bfb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.CalculateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class HomeRVItemAdapter extends RecyclerView.Adapter<HomeRVItemAdapter.ViewHolder> {

    private List<CommodityInfo2.Data.items> mData;
    private DisplayImageOptions options;


    public HomeRVItemAdapter(List<CommodityInfo2.Data.items> data,
                             DisplayImageOptions options) {
        this.mData = data;
        this.options = options;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @NBSInstrumented
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.ll_coupon)
        View llCoupon;

        /**
         * Set in bindData and read on click, so they reflect the most recent bind of this recycled
         * holder.
         */
        private int mPosition;
        private CommodityInfo2.Data.items mData;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position, CommodityInfo2.Data.items data) {
            this.mPosition = position;
            this.mData = data;
            ImageLoader.getInstance().displayImage(data.img, ivImg, options);
            // Set as plain text, unlike HomeRVAdapter, which passes the title through
            // Util.getImageSpanTitle.
            tvTitle.setText(data.title);
            SpannableString spannableString = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.quanhoujia))));
            // With dip set to true, the first character of the formatted price is drawn at 10dp;
            // the rest keeps the view's size.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
            //无优惠券时隐藏布局
            if ((new BigDecimal(data.quan_price)).compareTo(BigDecimal.ZERO) == 0) {
                llCoupon.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.coupon(String.valueOf(data.quan_price))));
            }
        }

        @Override
        @OnClick(R.id.constraintLayout)
        public void onClick(View view) {
            // The instrumentation enter and exit calls bracket the handler body, so the exit runs
            // only after the listener returns.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The id check limits notification to the card root, since the holder implements the
            // general View.OnClickListener.
            if (view.getId() == R.id.constraintLayout && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition, mData);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
