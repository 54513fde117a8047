/*
 * Finds a coupon-category grid cell's image, title and root views, stores the first two in the
 * ViewHolder and sends root clicks to onViewClicked. unbind undoes both and may run only once: a
 * second call finds target null and throws IllegalStateException.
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

public class CouponCategoryActivity$CouponCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponCategoryActivity.CouponCategoryAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View llRoot;

  @UiThread
  public CouponCategoryActivity$CouponCategoryAdapter$ViewHolder_ViewBinding(final CouponCategoryActivity.CouponCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView throws when ll_root is absent from the inflated layout, and the quoted text
    // names the method that needed it in that error.
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    llRoot = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling onViewClicked.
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
    CouponCategoryActivity.CouponCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;

    llRoot.setOnClickListener(null);
    llRoot = null;
  }
}
