/*
 * Lists commodity search results in a RecyclerView. onCreateViewHolder inflates a row and passes
 * the context, image options and item listener into a ViewHolder. onBindViewHolder hands each item
 * to bindData, which fills in the title with a source badge, the coupon amount, the post-coupon
 * price, the struck-through original price, the sales count, the shop name and the rebate. mForm
 * picks among three display branches. The holder reads mForm from the adapter at every bind, but
 * it captures the listener only when it is created.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.app.bfb.entites.CommodityInfo;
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

public class SeekAdapter extends RecyclerView.Adapter<SeekAdapter.ViewHolder> {

    /**
     * Replaced by setData without a notify, so the caller must refresh the view afterwards.
     */
    private List<CommodityInfo.data.items> mData;
    private Context mContext;
    /**
     * Copied into each holder at creation, so it must be set before rows are created to reach
     * them.
     */
    private OnItemOperateListener mOnItemOperateListener;
    /**
     * Source selector: 400 and 500 have their own branches, and any other value uses the default
     * branch.
     */
    private int mForm;
    private DisplayImageOptions options;
    private boolean mesh;

    public SeekAdapter(List<CommodityInfo.data.items> mData, Context context, int form, DisplayImageOptions options, boolean mesh) {
        this.mData = mData;
        this.mContext = context;
        this.mForm = form;
        this.options = options;
        this.mesh = mesh;
    }

    public void setData(List<CommodityInfo.data.items> items) {
        this.mData = items;
    }

    public void setForm(int form) {
        // Holders read this through the adapter instance on each bind, so the change applies the
        // next time rows are bound.
        this.mForm = form;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false);
        return new ViewHolder(view, mContext, mForm, options, mesh, mOnItemOperateListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This is never reached with a null list, because getItemCount then returns 0.
        holder.bindData(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 设置条目操作的监听
     */
    public void setOnItemOperateListener(OnItemOperateListener itemOperateListener) {
        this.mOnItemOperateListener = itemOperateListener;
    }

    /**
     * 分享和打开的功能
     */
    public interface OnItemOperateListener<T> extends OnItemClickListener<T> {
        /**
         * 分享
         */
        void onShare(int position, T t);
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.shop_tv)
        TextView shopTv;

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        private Context mContext;
        private DisplayImageOptions options;
        private OnItemOperateListener mOnItemOperateListener;
        /**
         * Position and item from the latest bindData, passed to the listener when the row is
         * clicked.
         */
        private int mPosition;
        private CommodityInfo.data.items mData;
        private boolean mesh;

        public ViewHolder(View itemView, Context context, int form, DisplayImageOptions options, boolean mesh, OnItemOperateListener itemOperateListener) {
            super(itemView);
            this.mContext = context;
            this.options = options;
            this.mesh = mesh;
            this.mOnItemOperateListener = itemOperateListener;
            // Fills the @BindView fields. It must run before bindData, which uses them.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final int position, final CommodityInfo.data.items item) {
            this.mPosition = position;
            this.mData = item;
            // Strips highlight span tags from the title, so "<span class=H>shoe</span> box"
            // becomes "shoe box". This changes the item in the list, so later binds skip this
            // step.
            if (item.title.contains("span class=")) {
                item.title = item.title.replaceAll("<span class=H>|</span>", "");
            }
            //标题转化，按来源添加小标
            tvName.setText(Util.getImageSpanTitle(item.title, convertFormToLaiyuan(mForm), tvName));
            //优惠价
            tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.coupon(String.valueOf(item.price_jian))));

            SpannableString spannableString = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(item.quanhoujia))));
            // Shrinks only the first character of the formatted price to 10dip.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);

            //设置中划线
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(item.discount_price))));
            // compareTo treats 0 and 0.00 as equal, which equals would not. A zero coupon hides
            // the coupon badge and the original price, and INVISIBLE keeps their space so the row
            // layout does not shift.
            if (new BigDecimal(item.price_jian).compareTo(BigDecimal.ZERO) == 0) {
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            // Source 400 always shows the rebate and uses the statistics string for the sales
            // count.
            if (mForm == 400) {
                ImageLoader.getInstance().displayImage(item.img, ivImg, options);
                FadeInBitmapDisplayer.animate(ivImg, 700);
                //统计数量
                if (item.sell > 0) {
                    statisticsTv.setVisibility(View.VISIBLE);
                    statisticsTv.setText(String.format(mContext.getResources().getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(item.sell, 2)))));
                } else {
                    statisticsTv.setVisibility(View.INVISIBLE);
                }
                //店铺名称
                shopTv.setText(item.nick);
                //返礼金额
                setShareGain(item);
            } else if (mForm == 500) {
                ImageLoader.getInstance().displayImage(item.img, ivImg, options);
                FadeInBitmapDisplayer.animate(ivImg, 700);
                if (item.sell > 0) {
                    statisticsTv.setVisibility(View.VISIBLE);
                    statisticsTv.setText(String.format(mContext.getResources().getString(R.string.PT_statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(item.sell, 2)))));
                } else {
                    statisticsTv.setVisibility(View.INVISIBLE);
                }
                shopTv.setText(item.nick);
                //返礼金额
                setShareGain(item);
            } else {
                if (item.img == null || !item.img.startsWith("https://img.host.example/")) {
                    ImageLoader.getInstance().displayImage(item.img, ivImg, options);
                } else {
                    ImageLoader.getInstance().displayImage(item.img, ivImg, options);
                }
                FadeInBitmapDisplayer.animate(ivImg, 700);
                if (item.sell > 0) {
                    statisticsTv.setVisibility(View.VISIBLE);
                    statisticsTv.setText(String.format(mContext.getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(item.sell, 2)))));
                } else {
                    statisticsTv.setVisibility(View.INVISIBLE);
                }
                shopTv.setText(item.nick);
                // For other sources, the rebate appears only when the application allows it;
                // otherwise its view is removed from the layout.
                if (MainApplication.sInstance.isShowTbFanli()) {
                    setShareGain(item);
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 赠送的金额
         */
        private void setShareGain(final CommodityInfo.data.items item) {
            // The isEmpty check runs first, so BigDecimal never parses a null or empty string. A
            // zero rebate, of any scale, hides the view.
            if (TextUtils.isEmpty(item.fanli_je) || new BigDecimal(item.fanli_je).compareTo(BigDecimal.ZERO) == 0) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), CalculateUtil.round2AndSubZeroAndDot(item.fanli_je)));
            }
        }

        @OnClick(R.id.root)
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int viewId = view.getId();
            switch (viewId) {
                case R.id.root://点击事件
                    if (mOnItemOperateListener != null) {
                        mOnItemOperateListener.onItemClick(mPosition, mData);
                    }
                    break;

            }
            NBSActionInstrumentation.onClickEventExit();
        }


        /**
         * 图片首次加载时淡入显示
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
         * 转换搜索的来源
         */
        private int convertFormToLaiyuan(int from) {
            // Any source other than 400 or 500 maps to 1.
            int laiyuan = 1;
            switch (from) {
                case 400:
                    laiyuan = 2;
                    break;
                case 500:
                    laiyuan = 3;
                    break;
            }
            return laiyuan;
        }

    }
}
