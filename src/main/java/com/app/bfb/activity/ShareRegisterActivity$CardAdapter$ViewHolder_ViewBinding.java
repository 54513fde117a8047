/*
 * Looks up the three child views of a poster card holder's item view and stores them on the
 * holder, then clears them again in unbind. The constructor must run before the holder's view
 * fields are read, and unbind may run only once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds the poster card holder's QR-code block, background and QR-code image.
 */
public class ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the binding as cleared.
   */
  private ShareRegisterActivity.CardAdapter.ViewHolder target;

  @UiThread
  public ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding(ShareRegisterActivity.CardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Plain findRequiredView with no cast: the QR-code block is stored as a View, so any view type
    // under that id is accepted.
    target.mLlQrCode = Utils.findRequiredView(source, R.id.ll_qrcode, "field 'mLlQrCode'");
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRegisterActivity.CardAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQrCode = null;
    target.mIvBackground = null;
    target.mIvQrCode = null;
  }
}
