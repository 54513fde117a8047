/*
 * Connects PromotionPosterActivity's view fields and click handling to views under a root, and
 * unbind reverses this. tv_title and top_btn are stored in fields and also get a click listener;
 * back_btn only gets a listener; the other views are plain field lookups. All three listeners are
 * debounced and call the activity's onClick. The three clicked views are kept here so unbind can
 * detach their listeners.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PromotionPosterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and a second unbind throws
   * IllegalStateException.
   */
  private PromotionPosterActivity target;

  private View view2131297625;

  private View view2131297488;

  private View view2131296406;

  @UiThread
  public PromotionPosterActivity_ViewBinding(PromotionPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionPosterActivity_ViewBinding(final PromotionPosterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    // castView checks that the view already found is a TextView. That same view object then
    // receives the click listener.
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view2131297625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups throw when the id is missing or has the wrong type.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    view2131297488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as a plain View, without any type check.
    target.mIvNoData = Utils.findRequiredView(source, R.id.iv_no_data, "field 'mIvNoData'");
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
    PromotionPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mMagicIndicator = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;
    target.mIvNoData = null;

    // Each clicked view loses its listener, so it no longer holds a reference to the activity.
    view2131297625.setOnClickListener(null);
    view2131297625 = null;
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
