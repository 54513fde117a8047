/*
 * Fills the widget fields of a SeekAdapter row holder from the row view by id, and routes taps on
 * the root view to the holder's onClick. unbind reverses this by clearing the fields and removing
 * the listener, and it may run only once.
 */
package com.app.bfb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind. A null value marks the bindings as cleared.
     */
    private SeekAdapter.ViewHolder target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View rootView;

    @UiThread
    public SeekAdapter$ViewHolder_ViewBinding(final SeekAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException naming the quoted field if the id is missing from the
        // row layout.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
        target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
        target.shopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shopTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        rootView = view;
        // Uses ButterKnife's debouncing listener, which drops repeat clicks that arrive right
        // after one it has handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SeekAdapter.ViewHolder target = this.target;
        // The target is read into a local, checked, then nulled before the fields are cleared, so
        // a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvName = null;
        target.tvCouponPrice = null;
        target.llCoupon = null;
        target.tvPrice = null;
        target.tvOriginalPrice = null;
        target.tvShareGain = null;
        target.statisticsTv = null;
        target.shopTv = null;

        // Removes the listener so the root view no longer calls into the released holder.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
