/*
 * Wires a JDCommodityDetail screen to its layout. The constructor looks up each view by resource
 * id and stores it in the screen's fields. It also attaches debounced click listeners to four of
 * them, all forwarding to the screen's single onClick method. The views and the four click targets
 * are held here until unbind clears them. unbind may run only once; afterwards the screen's bound
 * fields are null and the four views no longer hold listeners that reference the screen.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.bgabanner.BGABanner;

public class JDCommodityDetail_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private JDCommodityDetail target;

  /**
   * Click targets are kept apart from the screen's fields so unbind can still reach them after it
   * has nulled those fields.
   */
  private View ivBackClickView;
  private View shareClickView;
  private View purchaseClickView;
  private View topBtnClickView;

  @UiThread
  public JDCommodityDetail_ViewBinding(JDCommodityDetail target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDCommodityDetail_ViewBinding(final JDCommodityDetail target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so a layout change fails at bind time instead of leaving a null field.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.priceFavorable = Utils.findRequiredViewAsType(source, R.id.price_favorable, "field 'priceFavorable'", TextView.class);
    target.discountCoupon = Utils.findRequiredViewAsType(source, R.id.discount_coupon, "field 'discountCoupon'", LinearLayout.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.truthPriceText = Utils.findRequiredViewAsType(source, R.id.truth_price_text, "field 'truthPriceText'", TextView.class);
    target.truthPrice = Utils.findRequiredViewAsType(source, R.id.truth_price, "field 'truthPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.statistics = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'statistics'", TextView.class);
    target.shop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shop'", TextView.class);
    target.mTvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'mTvLoadMore'", TextView.class);
    target.imageLinear = Utils.findRequiredViewAsType(source, R.id.imageLinear, "field 'imageLinear'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // A clickable view is found once, cast for the field and kept in ivBackClickView, so the same
    // instance gets the listener and is later detached.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener drops rapid repeat taps; every click target passes its own view to
    // onClick, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.promptlyBuy = Utils.findRequiredViewAsType(source, R.id.promptlyBuy, "field 'promptlyBuy'", TextView.class);
    target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.purchaseTv, "field 'purchaseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase, "field 'purchase' and method 'onClick'");
    target.purchase = Utils.castView(view, R.id.purchase, "field 'purchase'", LinearLayout.class);
    purchaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtnClickView = view;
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
    JDCommodityDetail target = this.target;
    // Nulling target before clearing anything makes a second unbind throw instead of running again
    // on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.title = null;
    target.priceFavorable = null;
    target.discountCoupon = null;
    target.tvShareGain = null;
    target.truthPriceText = null;
    target.truthPrice = null;
    target.originalPrice = null;
    target.statistics = null;
    target.shop = null;
    target.mTvLoadMore = null;
    target.imageLinear = null;
    target.scrollView = null;
    target.ivBack = null;
    target.share = null;
    target.promptlyBuy = null;
    target.purchaseTv = null;
    target.purchase = null;
    target.mTopBtn = null;

    // Removing the listeners drops the anonymous listener objects, each of which captures a
    // reference to the screen.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    purchaseClickView.setOnClickListener(null);
    purchaseClickView = null;
    topBtnClickView.setOnClickListener(null);
    topBtnClickView = null;
  }
}
