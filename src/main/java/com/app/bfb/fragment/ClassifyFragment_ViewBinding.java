/*
 * Connects ClassifyFragment's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view, assigns it to the fragment and routes clicks on seek,
 * switch_img and backBtn to onViewClicked; unbind reverses this and may run only once.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.NoScrollViewPager;
import com.app.bfb.view.newFragment.CategoryTabStrip;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  /**
   * Kept so unbind can detach the click listeners it attached.
   */
  private View seekView;
  private View switchImgView;
  private View backBtnView;

  @UiThread
  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the view is absent or of
    // another type.
    target.categoryStrip = Utils.findRequiredViewAsType(source, R.id.category_strip, "field 'categoryStrip'", CategoryTabStrip.class);
    target.pageVp = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'pageVp'", NoScrollViewPager.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    seekView = view;
    // Debouncing listeners drop further clicks until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_img, "field 'switchImg' and method 'onViewClicked'");
    target.switchImg = Utils.castView(view, R.id.switch_img, "field 'switchImg'", ImageView.class);
    switchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.transparent_img = Utils.findRequiredViewAsType(source, R.id.transparent_img, "field 'transparent_img'", ImageView.class);
    // backBtn has no field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtnView = view;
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
    ClassifyFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment's callbacks can detect a destroyed view, as getData's null
    // check on pageVp does.
    target.categoryStrip = null;
    target.pageVp = null;
    target.categoryLayout = null;
    target.seek = null;
    target.switchImg = null;
    target.transparent_img = null;

    seekView.setOnClickListener(null);
    seekView = null;
    switchImgView.setOnClickListener(null);
    switchImgView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
