/*
 * Connects PTCommodityDetail's view fields and click handling to views under a root, and unbind
 * reverses this. The one-argument constructor uses the activity's window decor view as the root.
 * Each field is found with findRequiredViewAsType. The back, share and purchase views each get a
 * debounced listener that calls onViewClicked, and those views are kept in fields so unbind can
 * remove the listeners.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.bgabanner.BGABanner;

public class PTCommodityDetail_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, so a second unbind throws IllegalStateException.
   */
  private PTCommodityDetail target;

  /**
   * The back button view, kept so unbind can detach its listener.
   */
  private View view2131296837;

  /**
   * The purchase view, kept for unbind.
   */
  private View view2131297199;

  /**
   * The share view, kept for unbind.
   */
  private View view2131297342;

  @UiThread
  public PTCommodityDetail_ViewBinding(PTCommodityDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PTCommodityDetail_ViewBinding(final PTCommodityDetail target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.priceFavorable = Utils.findRequiredViewAsType(source, R.id.price_favorable, "field 'priceFavorable'", TextView.class);
    target.discountCoupon = Utils.findRequiredViewAsType(source, R.id.discount_coupon, "field 'discountCoupon'", LinearLayout.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.truthPriceText = Utils.findRequiredViewAsType(source, R.id.truth_price_text, "field 'truthPriceText'", TextView.class);
    target.truthPrice = Utils.findRequiredViewAsType(source, R.id.truth_price, "field 'truthPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.statistics = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'statistics'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.promptlyBuy = Utils.findRequiredViewAsType(source, R.id.promptlyBuy, "field 'promptlyBuy'", TextView.class);
    target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.purchaseTv, "field 'purchaseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296837 = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    view2131297342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase, "method 'onViewClicked'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PTCommodityDetail target = this.target;
    // The target is cleared before anything else, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields read as null, so any later use of them must allow
    // for that.
    target.mBanner = null;
    target.titleText = null;
    target.priceFavorable = null;
    target.discountCoupon = null;
    target.tvShareGain = null;
    target.truthPriceText = null;
    target.truthPrice = null;
    target.originalPrice = null;
    target.statistics = null;
    target.scrollView = null;
    target.promptlyBuy = null;
    target.purchaseTv = null;

    // Removing the listeners means the views no longer hold anonymous classes that reference the
    // activity.
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131297342.setOnClickListener(null);
    view2131297342 = null;
    view2131297199.setOnClickListener(null);
    view2131297199 = null;
  }
}
