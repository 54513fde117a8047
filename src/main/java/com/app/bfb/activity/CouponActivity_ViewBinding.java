/*
 * Binds CouponActivity's view fields to layout views by id and sends clicks on the title, the top
 * button and the back button to the activity's onClick, each through a debouncing listener. The
 * one-argument constructor binds against the window's decor view. unbind nulls the activity's
 * fields and detaches the listeners, and it may be called only once: a second call finds target
 * cleared and throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View mTvTitleView;
  private View mTopBtnView;
  private View mBackBtnView;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // The decor view is the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    // The required lookups throw when the id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.mSeekTitle = Utils.findRequiredViewAsType(source, R.id.seek_title, "field 'mSeekTitle'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and the click listener, hence the combined description.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The view is kept here so unbind can remove its listener.
    mTvTitleView = view;
    mTvTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCategoryFake = Utils.findRequiredViewAsType(source, R.id.category_fake, "field 'mCategoryFake'", GridLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'mRvCommodity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    mTopBtnView = view;
    mTopBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button only gets a listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    mBackBtnView = view;
    mBackBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.mSeekTitle = null;
    target.mTvTitle = null;
    target.mCategoryFake = null;
    target.mRefreshLayout = null;
    target.mRvCommodity = null;
    target.mTopBtn = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    mTvTitleView.setOnClickListener(null);
    mTvTitleView = null;
    mTopBtnView.setOnClickListener(null);
    mTopBtnView = null;
    mBackBtnView.setOnClickListener(null);
    mBackBtnView = null;
  }
}
