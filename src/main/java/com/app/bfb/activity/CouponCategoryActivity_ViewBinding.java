/*
 * ButterKnife-style binding that assigns the category RecyclerView into CouponCategoryActivity and
 * clears it again on unbind.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds CouponCategoryActivity's category grid; unbind() clears it.
 */
public class CouponCategoryActivity_ViewBinding implements Unbinder {
  private CouponCategoryActivity target;

  @UiThread
  public CouponCategoryActivity_ViewBinding(CouponCategoryActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponCategoryActivity_ViewBinding(CouponCategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or it is not a RecyclerView, so a
    // layout change fails at binding time rather than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCategoryActivity target = this.target;
    // Only one unbind is allowed. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
