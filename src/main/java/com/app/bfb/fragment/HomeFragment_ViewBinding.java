/*
 * Runs once per inflated view. The constructor fills four fields and keeps the three clicked views
 * so unbind can detach their listeners. unbind throws if it is called twice.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds HomeFragment's views and sends the clicks of seek_search, top_btn and inform_img to
 * onClick. Each listener is debounced.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View seekSearchView;
  private View topBtnView;
  private View informImgView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // seekSearch is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.seek_search, "field 'seekSearch' and method 'onClick'");
    target.seekSearch = Utils.castView(view, R.id.seek_search, "field 'seekSearch'", LinearLayout.class);
    seekSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, which can tell them apart only through the
        // passed view.
        target.onClick(p0);
      }
    });
    // These two get no listener and are only assigned.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // inform_img has no field; the view is kept only so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.inform_img, "method 'onClick'");
    informImgView = view;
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
    HomeFragment target = this.target;
    // target is nulled first, so a second unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields are nulled, because inform_img had none.
    target.seekSearch = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.topBtn = null;

    // Detaching the listeners drops their references to target after unbind.
    seekSearchView.setOnClickListener(null);
    seekSearchView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    informImgView.setOnClickListener(null);
    informImgView = null;
  }
}
