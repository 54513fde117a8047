/*
 * Connects a BrowseHistory.BrowseHistoryAdapter.ViewHolder to its item layout. The constructor
 * finds six child views by resource ID under the given root and stores them in the holder's
 * fields. It also puts a debounced click listener on the cl_root view that calls the holder's
 * onViewClicked. unbind undoes both steps, so it must come after the constructor and can succeed
 * only once per instance.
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

public class BrowseHistory$BrowseHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrowseHistory.BrowseHistoryAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener, since the holder has no field for this
   * view.
   */
  private View clRootView;

  @UiThread
  public BrowseHistory$BrowseHistoryAdapter$ViewHolder_ViewBinding(final BrowseHistory.BrowseHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the ID or the view has another
    // type, so a layout mismatch fails at bind time.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
    clRootView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseHistory.BrowseHistoryAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.statisticsTv = null;

    // Clearing the listener drops the anonymous listener's hold on the holder.
    clRootView.setOnClickListener(null);
    clRootView = null;
  }
}
