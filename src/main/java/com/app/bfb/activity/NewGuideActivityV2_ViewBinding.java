/*
 * Fills NewGuideActivityV2's refresh layout and recycler view fields from its view tree, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view. Each
 * binding can be unbound once, because a second unbind finds no target and throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds NewGuideActivityV2's refresh layout and list; unbind() clears them.
 */
public class NewGuideActivityV2_ViewBinding implements Unbinder {
  private NewGuideActivityV2 target;

  @UiThread
  public NewGuideActivityV2_ViewBinding(NewGuideActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGuideActivityV2_ViewBinding(NewGuideActivityV2 target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGuideActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above turns any repeated unbind into
    // an exception.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
