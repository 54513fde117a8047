/*
 * Looks up the card's background image, QR container and QR image by id in the item view and
 * stores them in the view holder's fields; unbind sets those fields back to null.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareGZHActivity$CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareGZHActivity.CardAdapter.ViewHolder target;

  @UiThread
  public ShareGZHActivity$CardAdapter$ViewHolder_ViewBinding(ShareGZHActivity.CardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and its message names the
    // field.
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mLlQrCode = Utils.findRequiredView(source, R.id.ll_qrcode, "field 'mLlQrCode'");
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareGZHActivity.CardAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mLlQrCode = null;
    target.mIvQrCode = null;
  }
}
