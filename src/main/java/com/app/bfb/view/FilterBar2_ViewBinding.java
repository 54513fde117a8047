/*
 * Connects a FilterBar2 to its layout: it finds each of the four tab TextViews by id in a source
 * view, stores it in the matching target field, and sets a click listener that calls
 * target.onViewClicked. The views are kept so unbind can remove those listeners and null the
 * target's fields. The one-argument constructor uses the FilterBar2 itself as the source.
 */
package com.app.bfb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FilterBar2_ViewBinding implements Unbinder {
  private FilterBar2 target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View defaultClickView;
  private View salesVolumeClickView;
  private View priceClickView;
  private View couponClickView;

  @UiThread
  public FilterBar2_ViewBinding(FilterBar2 target) {
    this(target, target);
  }

  @UiThread
  public FilterBar2_ViewBinding(final FilterBar2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string is used in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onViewClicked'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    defaultClickView = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives right after another
    // one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onViewClicked'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    salesVolumeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onViewClicked'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    priceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onViewClicked'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    couponClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBar2 target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;
    target.mTvCoupon = null;

    // Removing the listeners means the views no longer hold a reference to the unbound target.
    defaultClickView.setOnClickListener(null);
    defaultClickView = null;
    salesVolumeClickView.setOnClickListener(null);
    salesVolumeClickView = null;
    priceClickView.setOnClickListener(null);
    priceClickView = null;
    couponClickView.setOnClickListener(null);
    couponClickView = null;
  }
}
