/*
 * Runs once per inflated view. The constructor must get a source that already holds every required
 * id, and unbind clears the fragment's fields and detaches both listeners. unbind may run only
 * once, because a second call throws.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds CommunityItemFragment's views; taps on top_btn and newMessage go to onViewClicked.
 */
public class CommunityItemFragment_ViewBinding implements Unbinder {
  private CommunityItemFragment target;

  private View topBtnView;
  private View newMessageView;

  @UiThread
  public CommunityItemFragment_ViewBinding(final CommunityItemFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout and the field must agree.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // The view is also kept in topBtnView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    // The debouncing listener drops repeated taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newMessage, "field 'newMessage' and method 'onViewClicked'");
    target.newMessage = Utils.castView(view, R.id.newMessage, "field 'newMessage'", RelativeLayout.class);
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // noData is kept as a plain View with no cast.
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityItemFragment target = this.target;
    // A null target means unbind already ran, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refresh = null;
    target.topBtn = null;
    target.newMessage = null;
    target.noData = null;

    // Removing the listeners stops the views from pointing back at the fragment after unbind.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    newMessageView.setOnClickListener(null);
    newMessageView = null;
  }
}
