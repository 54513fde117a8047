/*
 * Binds SeekCommodityResultActivity's fields to views in its layout: the title views, filter bar,
 * list, refresh layout, top button and empty-state view. Clicks on tv_title, top_btn and back_btn
 * all go to the same onClick, which receives the clicked view. The three clicked views are kept so
 * that unbind can detach their listeners after it clears the fields.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.FilterBar2;
import com.app.bfb.view.TabTitle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeekCommodityResultActivity_ViewBinding implements Unbinder {
  private SeekCommodityResultActivity target;

  private View view2131297625;

  private View view2131297488;

  private View view2131296406;

  @UiThread
  public SeekCommodityResultActivity_ViewBinding(SeekCommodityResultActivity target) {
    // Uses the activity's decor view as the source, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekCommodityResultActivity_ViewBinding(final SeekCommodityResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if tab_title is missing or is not a TabTitle, so every id here must exist in the
    // layout.
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
    // tv_title is both a field and a click source, so it is found once as a View and then cast.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view2131297625 = view;
    // Filters out rapid repeat clicks before it forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'mFilterBar'", FilterBar2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    view2131297488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mNoData is a plain View, so no type check or cast is applied.
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    // back_btn gets only a listener and no field; the view is kept so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131296406 = view;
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
    SeekCommodityResultActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
    target.mTvTitle = null;
    target.mFilterBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTopBtn = null;
    target.mNoData = null;

    // Detaches each listener so the views stop holding a reference to the activity.
    view2131297625.setOnClickListener(null);
    view2131297625 = null;
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
