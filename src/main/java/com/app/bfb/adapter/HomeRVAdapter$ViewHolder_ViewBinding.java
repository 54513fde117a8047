/*
 * Wires a HomeRVAdapter.ViewHolder to its item layout through Butter Knife. The constructor looks
 * up each required child view by id, stores it in the holder's fields, then puts a debouncing
 * click listener on the root view that calls the holder's onViewClicked. unbind reverses this by
 * nulling the holder's view fields and detaching the listener. It may run once only, since a
 * second call finds no target and throws.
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

public class HomeRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeRVAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same root view the constructor set it
   * on.
   */
  private View clRootView;

  @UiThread
  public HomeRVAdapter$ViewHolder_ViewBinding(final HomeRVAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if its id is absent from the inflated layout.
    // A layout edit that drops one of these ids therefore breaks holder creation instead of
    // leaving a null field.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
    clRootView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on the
    // item reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above.
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvShareGain = null;
    target.statisticsTv = null;

    clRootView.setOnClickListener(null);
    clRootView = null;
  }
}
