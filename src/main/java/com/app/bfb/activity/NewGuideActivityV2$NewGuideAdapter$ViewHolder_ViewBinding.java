/*
 * Attaches an item's image, title and share views to a guide-video view holder and sends clicks on
 * the image and share views to the holder's onClick. Each clickable view is kept in a field so
 * that unbind can remove its listener. unbind then clears the holder's fields and throws if it is
 * called again.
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

public class NewGuideActivityV2$NewGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewGuideActivityV2.NewGuideAdapter.ViewHolder target;

  private View ivImgView;

  private View tvShareView;

  @UiThread
  public NewGuideActivityV2$NewGuideAdapter$ViewHolder_ViewBinding(
      final NewGuideActivityV2.NewGuideAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, because it is used both as the field value and as the
    // click target. A missing view or a wrong type raises an exception naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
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
    NewGuideActivityV2.NewGuideAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvShare = null;

    // Listeners are removed before the view references are dropped, so the views stop pointing at
    // the holder.
    ivImgView.setOnClickListener(null);
    ivImgView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
