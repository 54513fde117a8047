/*
 * Connects the activity's annotated fields and its save handler to the views in its layout, and
 * undoes that on unbind. The constructor looks up the pager and two counters by id and stores them
 * in the activity, then routes clicks on tv_save to onClick. unbind may run only once; it clears
 * the same fields and detaches the listener.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class BigImageBrowseActivity_ViewBinding implements Unbinder {
  private BigImageBrowseActivity target;

  /**
   * Kept so unbind can remove the click listener from the save view.
   */
  private View tvSave;

  @UiThread
  public BigImageBrowseActivity_ViewBinding(BigImageBrowseActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageBrowseActivity_ViewBinding(final BigImageBrowseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time, not later.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSave = view;
    // The debouncing listener drops a click that arrives right after another, so one tap starts
    // only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageBrowseActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;

    tvSave.setOnClickListener(null);
    tvSave = null;
  }
}
