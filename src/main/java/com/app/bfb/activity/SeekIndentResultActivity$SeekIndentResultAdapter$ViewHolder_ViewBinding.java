/*
 * Binds the seven text views of one search-result row to a row holder and clears them again. The
 * constructor looks up each view by id inside the row view and stores it in the holder's fields.
 * unbind() nulls those fields and the holder reference, so it can run only once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekIndentResultActivity$SeekIndentResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Row holder whose fields are filled here; null after unbind(), which is how a second unbind is
   * detected.
   */
  private SeekIndentResultActivity.SeekIndentResultAdapter.ViewHolder target;

  @UiThread
  public SeekIndentResultActivity$SeekIndentResultAdapter$ViewHolder_ViewBinding(SeekIndentResultActivity.SeekIndentResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the row layout
    // or the view is not a TextView, so a layout change shows up as soon as a row is created.
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
    target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
    target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekIndentResultActivity.SeekIndentResultAdapter.ViewHolder target = this.target;
    // A second unbind() call, or any call after the first, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopTitle = null;
    target.tvIndentState = null;
    target.tvCommodityName = null;
    target.tvIndentNumber = null;
    target.tvPurchaseTime = null;
    target.tvCommodityNumber = null;
    target.tvDealPrice = null;
  }
}
