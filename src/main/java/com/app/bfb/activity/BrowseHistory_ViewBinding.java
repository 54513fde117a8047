/*
 * Connects BrowseHistory's annotated views. The constructor finds the recycler view, refresh
 * layout, empty view and top button by ID under a root view and stores them in the activity's
 * fields. It routes debounced clicks on the top button to onViewClicked, passing the clicked view.
 * unbind clears those fields and the listener, and succeeds only once per instance.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrowseHistory_ViewBinding implements Unbinder {
  private BrowseHistory target;

  private View topBtnView;

  @UiThread
  public BrowseHistory_ViewBinding(BrowseHistory target) {
    // With no explicit root, lookups search the window's decor view, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseHistory_ViewBinding(final BrowseHistory target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", ConstraintLayout.class);
    View view;
    // The top button is both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so rapid
    // taps scroll to top once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseHistory target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noData = null;
    target.topBtn = null;

    // Removing the listener drops its hold on the activity after the fields are cleared.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
