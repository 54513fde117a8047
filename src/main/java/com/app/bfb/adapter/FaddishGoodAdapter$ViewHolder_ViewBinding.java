/*
 * Looks up one feed row's views by resource id, stores them on the holder's fields, and sends
 * clicks on the share and unfold views to the holder's onClick. The constructor does all the
 * lookups and wiring. unbind undoes them and may run only once, because it clears target and
 * throws on a second call.
 */
package com.app.bfb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FaddishGoodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FaddishGoodAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's own field has been cleared.
   */
  private View ivShareView;

  private View unfoldView;

  @UiThread
  public FaddishGoodAdapter$ViewHolder_ViewBinding(FaddishGoodAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", TextView.class);
    target.officialPush = Utils.findRequiredViewAsType(source, R.id.official_push, "field 'officialPush'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", TextView.class);
    ivShareView = view;
    // Butter Knife's debouncing listener drops repeat clicks that come in quick succession, then
    // passes the clicked view to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unfold, "field 'unfold' and method 'onClick'");
    target.unfold = Utils.castView(view, R.id.unfold, "field 'unfold'", TextView.class);
    unfoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.shopType = Utils.findRequiredViewAsType(source, R.id.shop_type, "field 'shopType'", TextView.class);
    target.gain = Utils.findRequiredViewAsType(source, R.id.gain, "field 'gain'", TextView.class);
    // Bound as a plain View, so no type cast is checked for the bottom bar.
    target.linearBottom = Utils.findRequiredView(source, R.id.linear_bottom, "field 'linearBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FaddishGoodAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of working on cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.officialPush = null;
    target.time = null;
    target.ivShare = null;
    target.titleText = null;
    target.unfold = null;
    target.linear = null;
    target.shopType = null;
    target.gain = null;
    target.linearBottom = null;

    // Removing the listeners drops the anonymous listeners' hold on the holder through these
    // views.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    unfoldView.setOnClickListener(null);
    unfoldView = null;
  }
}
