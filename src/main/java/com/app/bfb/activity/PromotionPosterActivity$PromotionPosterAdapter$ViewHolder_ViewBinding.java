/*
 * Connects a poster-list row holder to its row view. The constructor looks up nine child views by
 * resource id and stores them in the holder's fields. It also wires clicks on the share icon and
 * on the row root to the holder's onClick. unbind reverses this by clearing the fields and
 * detaching both listeners, and a second unbind call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class PromotionPosterActivity$PromotionPosterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PromotionPosterActivity.PromotionPosterAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the share icon's click listener; the root view field below is kept
   * for the same reason.
   */
  private View view2131296877;

  private View view2131297260;

  @UiThread
  public PromotionPosterActivity$PromotionPosterAdapter$ViewHolder_ViewBinding(final PromotionPosterActivity.PromotionPosterAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the row layout lacks the id, and the quoted field name
    // appears in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'image'", ImageView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    target.statistics_tv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statistics_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131296877 = view;
    // Both click targets forward to the same holder onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    // The root view is only needed for its click, so no holder field receives it.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    view2131297260 = view;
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
    PromotionPosterActivity.PromotionPosterAdapter.ViewHolder target = this.target;
    // The target is copied and cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.ivTitle = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.shop_tv = null;
    target.statistics_tv = null;
    target.ivShare = null;
    target.tvShareGain = null;

    view2131296877.setOnClickListener(null);
    view2131296877 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
  }
}
