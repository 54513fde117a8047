/*
 * Feeds a RecyclerView with commodity items, inflating layout_item_commodity_grid for each row.
 * ViewHolder.bindData fills the row with the image, title, coupon amount, post-coupon price,
 * struck-through original price, an optional share-earnings label and a sales count. The adapter
 * keeps the list handed to its constructor; add and clearAdd change that same list and getData
 * exposes it, so callers must notify the adapter themselves after a change. A click on a row's
 * root view reaches onViewClicked, which passes the position and item captured at bind time to the
 * listener set through setOnItemClickListener.
 */
package com.app.bfb.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.app.bfb.entites.PromotionInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.Util;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomeRVAdapter extends RecyclerView.Adapter<HomeRVAdapter.ViewHolder> {
    private List<CommodityInfo2.Data.items> mData = new ArrayList<>();
    private DisplayImageOptions options;
    protected KProgressHUD hud;
    private boolean mesh;
    public HomeRVAdapter(DisplayImageOptions options, KProgressHUD hud, boolean mesh, List<CommodityInfo2.Data.items> mData) {
        this.options = options;
        this.hud = hud;
        this.mesh=mesh;
        // The caller's list is kept by reference and replaces the empty list created at
        // declaration.
        this.mData = mData;
    }

    public void add(List<CommodityInfo2.Data.items> list) {
        mData.addAll(list);

    }

    /**
     * Empties and refills the same list object, so the constructor's caller and anyone holding
     * getData's result see the new contents.
     */
    public void clearAdd(List<CommodityInfo2.Data.items> list) {
        mData.clear();
        mData.addAll(list);
    }

    public List<CommodityInfo2.Data.items> getData() {
        return mData;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is handed to the holder so a later click can report it; it is the index at
        // bind time.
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


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.ll_coupon)
        View llCoupon;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        @BindView(R.id.statistics_tv)
        TextView statisticsTv;
        /**
         * Position and item from the latest bindData call, read by onViewClicked; a recycled
         * holder overwrites both on rebind.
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
            //1.设置图片
            ImageLoader.getInstance().displayImage(data.img, ivImg, options);
            //2.tvName
            tvName.setText(Util.getImageSpanTitle(data.title, data.laiyuan, tvName));
            //3.优惠券金额
            tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.coupon(String.valueOf(data.quan_price))));
            //4.券后价
            SpannableString spannableString = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.quanhoujia))));
            // With dip set to true, the first character of the formatted price is drawn at 10dp
            // while the rest keeps the TextView's own size. The original price below does the same
            // at 8dp.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
            //5.原始原价
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            SpannableString spannableString1 = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.price))));
            spannableString1.setSpan(new AbsoluteSizeSpan(8, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOriginalPrice.setText(spannableString1);
            //6.无优惠券时隐藏布局
            if ((new BigDecimal(data.quan_price)).compareTo(BigDecimal.ZERO) == 0) {
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            //7.是否显示分享赚
            if (MainApplication.sInstance.isShowTbFanli()) {
                setShareGain(data);
            } else {
                tvShareGain.setVisibility(View.GONE);
            }
            // A zero or negative count hides the sales line but keeps its space. Sources 1 and 2
            // share one format string and source 3 uses another; both pass the count through
            // conversion with 2 and then subZeroAndDot.
            if (data.sell > 0) {
                statisticsTv.setVisibility(View.VISIBLE);
                switch (data.laiyuan) {
                    case 1:
                    case 2:
                        String salesVolume = String.valueOf(CalculateUtil.conversion(data.sell, 2));
                        statisticsTv.setText(String.format(MainApplication.sInstance.getString(R.string.statistics), CalculateUtil.subZeroAndDot(salesVolume)));
                        break;
                    case 3:
                        String num = CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)));
                        statisticsTv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.PT_statistics), num));
                        break;
                }
            } else {
                statisticsTv.setVisibility(View.INVISIBLE);
            }
        }

        private void setShareGain(CommodityInfo2.Data.items data) {
            // TextUtils.isEmpty also covers null, so a missing value hides the label before any
            // BigDecimal parsing. A value that parses to zero hides it too.
            if(!TextUtils.isEmpty(data.fanli_je)&& (new BigDecimal(data.fanli_je)).compareTo(BigDecimal.ZERO) != 0){
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), CalculateUtil.round2AndSubZeroAndDot(data.fanli_je)));
            }else{
                tvShareGain.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.cl_root)
        public void onViewClicked() {
            // Clicks made before a listener is set do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition, mData);
            }
        }
    }


    public interface OnOperateListener {
        void onItemClick(int position, PromotionInfo.Res.Good data);

        void onPosterClick(int position, PromotionInfo.Res data);

    }
}
