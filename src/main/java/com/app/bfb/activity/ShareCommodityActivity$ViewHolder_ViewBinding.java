/*
 * Looks up the three child views of a picture holder's item view and stores them on the holder,
 * then clears them again in unbind. The constructor must run before any of the holder's view
 * fields are read, and unbind may run only once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds the picture holder's image, checked state and root layout.
 */
public class ShareCommodityActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the binding as cleared.
   */
  private ShareCommodityActivity.ViewHolder target;

  @UiThread
  public ShareCommodityActivity$ViewHolder_ViewBinding(ShareCommodityActivity.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is not in the item
    // view or the view has the wrong type.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCommodityActivity.ViewHolder target = this.target;
    // A second unbind throws instead of quietly passing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivState = null;
    target.constraintLayout = null;
  }
}
