/*
 * Finds nine views in one order row and stores them in the row holder's fields. Each lookup throws
 * if the view id is missing or the view has the wrong type. unbind() clears the fields again and
 * may run only once.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewPTIndentFragment$NewPTIndentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). Null here means the bindings are already gone.
   */
  private NewPTIndentFragment.NewPTIndentFragmentAdapter.ViewHolder target;

  @UiThread
  public NewPTIndentFragment$NewPTIndentFragmentAdapter$ViewHolder_ViewBinding(NewPTIndentFragment.NewPTIndentFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field in the error message thrown when the view is missing or has
    // another type.
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
    target.ivCommodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'ivCommodity'", ImageView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
    target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
    target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
    target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPTIndentFragment.NewPTIndentFragmentAdapter.ViewHolder target = this.target;
    // A second unbind() call reaches this check and throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the holder from keeping the row's views alive.
    target.tvShopTitle = null;
    target.tvIndentState = null;
    target.ivCommodity = null;
    target.tvCommodityName = null;
    target.tvDealPrice = null;
    target.tvIndentNumber = null;
    target.tvPurchaseTime = null;
    target.tvCommodityNumber = null;
    target.tvReward = null;
  }
}
