/*
 * Connects the activity's fields and click handlers to its layout: it finds the title checkbox,
 * indicator and pager by id, assigns them to the fields, and routes taps on the title and back
 * button to onClick. unbind clears the fields and listeners; a second call throws
 * IllegalStateException.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreIndentFragmentActivity_ViewBinding implements Unbinder {
  private StoreIndentFragmentActivity target;

  private View titleTextView;

  private View backBtnView;

  @UiThread
  public StoreIndentFragmentActivity_ViewBinding(StoreIndentFragmentActivity target) {
    // With no root given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreIndentFragmentActivity_ViewBinding(final StoreIndentFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no such id.
    view = Utils.findRequiredView(source, R.id.title_text, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title_text, "field 'title'", CheckBox.class);
    titleTextView = view;
    // The debouncing listener drops repeated taps that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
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
    StoreIndentFragmentActivity target = this.target;
    // target is the marker that the bindings are still live; it is set to null first, so a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Listeners are removed before the view references are dropped.
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
