/*
 * ButterKnife binding for JqAndPqAdapter.ViewHolder. The constructor finds each required view in
 * the item view and assigns it to the holder, failing when an id is missing or has the wrong type.
 * It also routes clicks on the root view to the holder's onClick. unbind clears those fields and
 * the listener so the holder stops referencing the views, and it may be called only once.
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

public class JqAndPqAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JqAndPqAdapter.ViewHolder target;

  /**
   * The root view is kept here so unbind can detach its click listener.
   */
  private View view7f0903ec;

  @UiThread
  public JqAndPqAdapter$ViewHolder_ViewBinding(JqAndPqAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    target.statistics_tv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statistics_tv'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    view7f0903ec = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding one to the
    // holder's onClick.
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
    JqAndPqAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.shop_tv = null;
    target.statistics_tv = null;
    target.tvShareGain = null;

    view7f0903ec.setOnClickListener(null);
    view7f0903ec = null;
  }
}
