/*
 * Connects a HomeRVItemAdapter.ViewHolder to its item view via Butter Knife. The constructor looks
 * up the image, title, price and coupon views by id into the holder's fields, then routes
 * debounced clicks on the constraintLayout view to the holder's onClick with the clicked view.
 * unbind nulls those fields and removes the listener, and throws if it is called a second time.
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

public class HomeRVItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeRVItemAdapter.ViewHolder target;

  /**
   * Held so unbind can detach the listener it set.
   */
  private View constraintLayoutView;

  @UiThread
  public HomeRVItemAdapter$ViewHolder_ViewBinding(final HomeRVItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    constraintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is forwarded because onClick checks its id before notifying the
        // adapter's listener.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRVItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.llCoupon = null;
    target.tvCouponPrice = null;

    constraintLayoutView.setOnClickListener(null);
    constraintLayoutView = null;
  }
}
