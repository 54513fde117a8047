/*
 * Attaches the image view of an inflated guide page to its view holder and later detaches it. The
 * constructor binds once; unbind clears the holder reference and the field, and throws if it is
 * called a second time.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewGuideActivity$PathAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewGuideActivity.PathAdapter.ViewHolder target;

  @UiThread
  public NewGuideActivity$PathAdapter$ViewHolder_ViewBinding(NewGuideActivity.PathAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws an exception naming the field if the item layout has no iv_img or that view is not an
    // ImageView.
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGuideActivity.PathAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
  }
}
