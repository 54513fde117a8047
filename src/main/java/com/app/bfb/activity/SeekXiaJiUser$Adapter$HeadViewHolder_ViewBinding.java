/*
 * Wires the three text views of a group header row onto SeekXiaJiUser.Adapter.HeadViewHolder. The
 * constructor finds each view by id in the inflated row, and unbind clears them again.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekXiaJiUser$Adapter$HeadViewHolder_ViewBinding implements Unbinder {
  private SeekXiaJiUser.Adapter.HeadViewHolder target;

  @UiThread
  public SeekXiaJiUser$Adapter$HeadViewHolder_ViewBinding(SeekXiaJiUser.Adapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, so a
    // broken head layout fails as soon as the row is bound.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekXiaJiUser.Adapter.HeadViewHolder target = this.target;
    // Target is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.moreTv = null;
    target.totalTv = null;
  }
}
