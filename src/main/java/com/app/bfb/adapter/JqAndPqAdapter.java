/*
 * Shows product items in a RecyclerView. Each row has an image, a title, a coupon value, an
 * after-coupon price, a struck-through original price, a shop name, a sold count and an optional
 * rebate. onCreateViewHolder passes the context, image options and current listener into each new
 * ViewHolder, which binds its views with ButterKnife. bindData then fills the row and picks
 * details by the item's laiyuan value. A tap on a row reports its position and item to the
 * OnItemOperateListener.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class JqAndPqAdapter extends RecyclerView.Adapter<JqAndPqAdapter.ViewHolder> {
    private  final String startImg="1";
    private List<CommodityInfo2.Data.items> mData;
    private Context mContext;
    private DisplayImageOptions options;
    private boolean mesh;

    /**
     * Each ViewHolder captures this when it is created, so setting it after rows exist leaves
     * those holders with the earlier value, possibly null.
     */
    private OnItemOperateListener mOnItemOperateListener;


    public JqAndPqAdapter(List<CommodityInfo2.Data.items> data, Context context, DisplayImageOptions options, boolean mesh) {
        this.mData = data;
        this.mContext = context;
        this.options = options;
        this.mesh = mesh;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must trigger the refresh.
     */
    public void setData(List<CommodityInfo2.Data.items> data) {
        this.mData = data;
    }

    /**
     * Empties the current list in place, so a list the caller passed in is emptied too. There is
     * no notify call, and a null list throws.
     */
    public void clearData() {
        mData.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity,
                parent, false), mContext, options, mesh, mOnItemOperateListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.mOnItemOperateListener = onItemOperateListener;
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice; //优惠券面额
        @BindView(R.id.ll_coupon)
        View llCoupon;
        @BindView(R.id.tv_price)
        TextView tvPrice; //券后价
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice; //原价
        @BindView(R.id.shop_tv)
        TextView shop_tv;
        @BindView(R.id.statistics_tv)
        TextView statistics_tv;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;

        private DisplayImageOptions options;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private Context mContext;
        /**
         * mData and mPosition hold the item and position from the latest bindData; onClick reports
         * them, so they follow the row through recycling.
         */
        private CommodityInfo2.Data.items mData;
        private boolean mesh;
        private int mPosition;

        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, Context context, DisplayImageOptions options, boolean mesh, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mContext = context;
            this.options = options;
            this.mesh = mesh;
            this.mOnItemOperateListener = onItemOperateListener;
            // Binding fills the @BindView fields and wires the root click to onClick.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position, CommodityInfo2.Data.items data) {
            mPosition = position;
            mData = data;
            // Removes every "<span class=H>" and every "</span>", so "<span class=H>tea</span>
            // cup" becomes "tea cup". The item's title is changed in place, so later binds skip
            // this step.
            if (mData.title.contains("span class=")) {
                mData.title = mData.title.replaceAll("<span class=H>|</span>", "");
            }
            tv_name.setText(Util.getImageSpanTitle(mData.title, mData.laiyuan, tv_name));
            tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                    CalculateUtil.coupon(String.valueOf
                            (data.quan_price))));
            // The first character of the formatted after-coupon price is drawn at 10dp.
            SpannableString ss = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                    CalculateUtil.round2AndSubZeroAndDot(String.valueOf
                            (data.quanhoujia))));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
            ss.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(ss);
            // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through
            // set.
            tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot
                    (String.valueOf
                            (data.price))));
            // quan_price must parse as a BigDecimal. compareTo ignores scale, so any zero value,
            // such as 0 or 0.00, matches. INVISIBLE keeps the hidden views' space in the layout.
            if (new BigDecimal(mData.quan_price).compareTo(BigDecimal.ZERO) == 0) {
                //优惠券为0，不展示优惠券和原价
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }

            // laiyuan 2 and 3 differ only in the sold-count string resource (statistics versus
            // PT_statistics), and both always call setShareGain. Any other laiyuan shows the
            // rebate only when isShowTbFanli returns true.
            if (data.laiyuan == 2) {
                ImageLoader.getInstance().displayImage(data.img, iv_img, options);
                // Starts a 700 ms fade-in of the image view on every bind, whether or not the
                // image has finished loading.
                FadeInBitmapDisplayer.animate(iv_img, 700);
                // The sold count is shown only when positive: conversion(sell, 2) is passed
                // through subZeroAndDot and formatted into the string resource.
                if (data.sell > 0) {
                    statistics_tv.setVisibility(View.VISIBLE);
                    statistics_tv.setText(String.format(mContext.getResources().getString(R.string.
                            statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion
                            (data.sell, 2)))));
                } else {
                    statistics_tv.setVisibility(View.INVISIBLE);
                }
                shop_tv.setText(data.nick);
                setShareGain(data);
            } else if (data.laiyuan == 3) {
                ImageLoader.getInstance().displayImage(data.img, iv_img, options);
                FadeInBitmapDisplayer.animate(iv_img, 700);

                if (data.sell > 0) {
                    statistics_tv.setVisibility(View.VISIBLE);
                    statistics_tv.setText(String.format(mContext.getResources().getString(R.string.
                            PT_statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion
                            (data.sell, 2)))));
                } else {
                    statistics_tv.setVisibility(View.INVISIBLE);
                }
                shop_tv.setText(data.nick);
                setShareGain(data);
            } else {
                if (data.img != null && data.img.startsWith("https://img.shop.example/")) {
                    ImageLoader.getInstance().displayImage(data.img, iv_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(data.img, iv_img, options);
                }
                FadeInBitmapDisplayer.animate(iv_img, 700);
                if (data.sell > 0) {
                    statistics_tv.setVisibility(View.VISIBLE);
                    statistics_tv.setText(String.format(mContext.getString(R.string.statistics),
                            CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                } else {
                    statistics_tv.setVisibility(View.INVISIBLE);
                }
                shop_tv.setText(data.nick);
                if (MainApplication.sInstance.isShowTbFanli()) {
                    setShareGain(data);
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Hides the rebate when fanli_je is null, empty or numerically zero; otherwise shows it
         * rounded in the share_gain format. A non-empty value that is not numeric throws
         * NumberFormatException.
         */
        private void setShareGain(CommodityInfo2.Data.items data) {
            if (TextUtils.isEmpty(data.fanli_je) || new BigDecimal(data.fanli_je).compareTo(BigDecimal.ZERO) == 0) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), CalculateUtil
                        .round2AndSubZeroAndDot(data.fanli_je)));
            }
        }

        /**
         * Fades an image in over 2000 ms the first time its URI finishes loading, remembering URIs
         * in a synchronized list so repeats skip the fade.
         */
        private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
            final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 2000);
                        displayedImages.add(imageUri);
                    }
                }
            }
        }

        /**
         * Reports the stored position and item to the listener, and does nothing when no listener
         * was captured at creation.
         */
        @OnClick(R.id.root)
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            v.getId();
            if (mOnItemOperateListener != null) {
                mOnItemOperateListener.onItemClick(mPosition, mData);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Adds a share callback to OnItemClickListener; within this adapter only onItemClick is ever
     * called.
     */
    public interface OnItemOperateListener<T> extends OnItemClickListener<T> {
        void onShare(int position, T data);
    }
}
