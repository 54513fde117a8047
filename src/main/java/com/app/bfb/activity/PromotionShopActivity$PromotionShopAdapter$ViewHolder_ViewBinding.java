/*
 * Wires a PromotionShopAdapter.ViewHolder to its item layout. The constructor looks up each child
 * view by id inside the given item view and stores it in the matching holder field. It also puts a
 * debounced click listener on the root view that forwards to the holder's onClick. unbind reverses
 * all of this and works only once, because the cleared target is how a repeat call is detected.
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

public class PromotionShopActivity$PromotionShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is what makes a second unbind throw.
   */
  private PromotionShopActivity.PromotionShopAdapter.ViewHolder target;

  /**
   * Root view that got the click listener, kept so unbind can detach it.
   */
  private View view2131297260;

  @UiThread
  public PromotionShopActivity$PromotionShopAdapter$ViewHolder_ViewBinding(
      final PromotionShopActivity.PromotionShopAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails during construction if the inflated layout lacks the id, so these
    // ids must match the item layout.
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
    view2131297260 = view;
    // The debouncing listener drops clicks that follow too closely, so quick repeated taps on a
    // row reach onClick once.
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
    PromotionShopActivity.PromotionShopAdapter.ViewHolder target = this.target;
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

    // Clearing the listener drops the anonymous class's reference to the holder that the root view
    // was keeping.
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
  }
}
