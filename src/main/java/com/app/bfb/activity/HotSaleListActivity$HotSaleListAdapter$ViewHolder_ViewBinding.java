/*
 * Connects the views of one list row to the fields of
 * HotSaleListActivity.HotSaleListAdapter.ViewHolder and wires up the row's click. The constructor
 * looks up each view by id in the inflated row, stores it in the holder, and sets a click listener
 * on the root view that forwards to the holder's onClick. unbind() undoes this once: it nulls the
 * fields and removes the listener.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HotSaleListActivity$HotSaleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotSaleListActivity.HotSaleListAdapter.ViewHolder target;

  private View rootView;

  @UiThread
  public HotSaleListActivity$HotSaleListAdapter$ViewHolder_ViewBinding(final HotSaleListActivity.HotSaleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is only used in that error message.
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
    // The root view is kept so that unbind() can later remove the listener attached to it here.
    rootView = view;
    // DebouncingOnClickListener drops a repeated click that arrives while an earlier one is still
    // being handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleListActivity.HotSaleListAdapter.ViewHolder target = this.target;
    // A second unbind() call throws, because the first call sets target to null.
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

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
