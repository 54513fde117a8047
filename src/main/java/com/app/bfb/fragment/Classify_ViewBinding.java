/*
 * Binds Classify's tab_title view into mTabTitle, failing with an exception if it is missing, and
 * clears that field on unbind, which Classify calls from onDestroyView.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.TabTitle;

public class Classify_ViewBinding implements Unbinder {
  private Classify target;

  @UiThread
  public Classify_ViewBinding(Classify target, View source) {
    this.target = target;

    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Classify target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
  }
}
