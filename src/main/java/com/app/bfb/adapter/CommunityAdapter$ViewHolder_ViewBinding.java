/*
 * Binds a CommunityAdapter.ViewHolder to its item view. The constructor finds each required view
 * by id and stores it in the holder's fields. It also attaches debounced click listeners to four
 * views, and all of them forward to the holder's single onClick. Each clickable view is kept in a
 * field here so that unbind can detach its listener. unbind can run only once, because the first
 * call clears target and any later call throws.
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

public class CommunityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private CommunityAdapter.ViewHolder target;

  /**
   * The four view fields hold the clickable views in constructor order (ivShare, unfold, copy,
   * copyComment), so that unbind can remove their listeners.
   */
  private View view7f0801c5;

  private View view7f080182;

  private View view7f080094;

  private View view7f080093;

  @UiThread
  public CommunityAdapter$ViewHolder_ViewBinding(final CommunityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.officialPush = Utils.findRequiredViewAsType(source, R.id.official_push, "field 'officialPush'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // ivShare is both a holder field and clickable. It is found once as a plain View, cast for the
    // field, and the same instance then gets the listener. unfold below follows the same steps.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", TextView.class);
    view7f0801c5 = view;
    // DebouncingOnClickListener drops a click that comes right after another one, then passes the
    // view on to the holder's onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unfold, "field 'unfold' and method 'onClick'");
    target.unfold = Utils.castView(view, R.id.unfold, "field 'unfold'", TextView.class);
    view7f080182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.shopType = Utils.findRequiredViewAsType(source, R.id.shop_type, "field 'shopType'", TextView.class);
    target.gain = Utils.findRequiredViewAsType(source, R.id.gain, "field 'gain'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.linearBottom = Utils.findRequiredView(source, R.id.linear_bottom, "field 'linearBottom'");
    target.commentRelative = Utils.findRequiredView(source, R.id.commentRelative, "field 'commentRelative'");
    // copy and copyComment are bound only for clicks. The holder has no field for them, so this
    // binder holds the only reference used to detach them.
    view = Utils.findRequiredView(source, R.id.copy, "method 'onClick'");
    view7f080094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyComment, "method 'onClick'");
    view7f080093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.ViewHolder target = this.target;
    // Clearing target before anything else makes the binding one-shot, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every holder field assigned in the constructor is cleared here, so the holder stops
    // referencing the item views.
    target.headImg = null;
    target.officialPush = null;
    target.time = null;
    target.ivShare = null;
    target.titleText = null;
    target.unfold = null;
    target.linear = null;
    target.shopType = null;
    target.gain = null;
    target.comment = null;
    target.linearBottom = null;
    target.commentRelative = null;

    // The listeners are removed as well, because each anonymous listener captures target and would
    // keep the holder reachable from the views.
    view7f0801c5.setOnClickListener(null);
    view7f0801c5 = null;
    view7f080182.setOnClickListener(null);
    view7f080182 = null;
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
    view7f080093.setOnClickListener(null);
    view7f080093 = null;
  }
}
