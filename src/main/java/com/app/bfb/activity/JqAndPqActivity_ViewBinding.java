/*
 * Binds JqAndPqActivity's tab strip, pager, category layout and search view by id. Clicks on seek,
 * backBtn and switch_img are all routed to the activity's onViewClicked. unbind clears the fields
 * and listeners and may run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.NoScrollViewPager;
import com.app.bfb.view.newFragment.CategoryTabStrip;

public class JqAndPqActivity_ViewBinding implements Unbinder {
  private JqAndPqActivity target;

  /**
   * backBtn and switch_img have no fields on the activity, so these references are the only way
   * unbind can reach their listeners.
   */
  private View seekClickView;
  private View backBtnClickView;
  private View switchImgClickView;

  @UiThread
  public JqAndPqActivity_ViewBinding(JqAndPqActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JqAndPqActivity_ViewBinding(final JqAndPqActivity target, View source) {
    this.target = target;

    View view;
    target.categoryStrip = Utils.findRequiredViewAsType(source, R.id.category_strip, "field 'categoryStrip'", CategoryTabStrip.class);
    target.pageVp = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'pageVp'", NoScrollViewPager.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    seekClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only for its click; a missing id still throws, with the method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_img, "method 'onViewClicked'");
    switchImgClickView = view;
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
    JqAndPqActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryStrip = null;
    target.pageVp = null;
    target.categoryLayout = null;
    target.seek = null;

    // Removing the listeners releases the anonymous objects that capture the activity.
    seekClickView.setOnClickListener(null);
    seekClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    switchImgClickView.setOnClickListener(null);
    switchImgClickView = null;
  }
}
