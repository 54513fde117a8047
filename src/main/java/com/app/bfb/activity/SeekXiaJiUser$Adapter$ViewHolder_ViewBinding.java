/*
 * Wires the avatar and two text views of a member row onto SeekXiaJiUser.Adapter.ViewHolder. The
 * constructor finds each view by id in the inflated row, and unbind clears them again.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekXiaJiUser$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private SeekXiaJiUser.Adapter.ViewHolder target;

  @UiThread
  public SeekXiaJiUser$Adapter$ViewHolder_ViewBinding(SeekXiaJiUser.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type, so a
    // broken item layout fails as soon as the row is bound.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.registerTime = Utils.findRequiredViewAsType(source, R.id.registerTime, "field 'registerTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekXiaJiUser.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.img = null;
    target.userName = null;
    target.registerTime = null;
  }
}
