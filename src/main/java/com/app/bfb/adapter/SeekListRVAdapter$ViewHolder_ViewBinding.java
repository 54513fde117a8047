/*
 * Binds a SeekListRVAdapter.ViewHolder to the views of its row. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it, then routes clicks on R.id.ll
 * to the holder's onClick through a DebouncingOnClickListener. unbind undoes all of this and may
 * run only once per binding.
 */
package com.app.bfb.adapter;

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

public class SeekListRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeekListRVAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View llView;

  @UiThread
  public SeekListRVAdapter$ViewHolder_ViewBinding(final SeekListRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // In ButterKnife, a missing id or a view of the wrong type throws IllegalStateException. The
    // quoted text names the field in that message.
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'titleImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.priceFavorable = Utils.findRequiredViewAsType(source, R.id.price_favorable, "field 'priceFavorable'", TextView.class);
    target.discountCoupon = Utils.findRequiredViewAsType(source, R.id.discount_coupon, "field 'discountCoupon'", LinearLayout.class);
    target.zkPrice = Utils.findRequiredViewAsType(source, R.id.zkPrice, "field 'zkPrice'", TextView.class);
    target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'shopTitle'", TextView.class);
    target.biz30day = Utils.findRequiredViewAsType(source, R.id.biz30day, "field 'biz30day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll, "method 'onClick'");
    llView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the current one
    // has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekListRVAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImg = null;
    target.titleText = null;
    target.priceFavorable = null;
    target.discountCoupon = null;
    target.zkPrice = null;
    target.shopTitle = null;
    target.biz30day = null;

    llView.setOnClickListener(null);
    llView = null;
  }
}
