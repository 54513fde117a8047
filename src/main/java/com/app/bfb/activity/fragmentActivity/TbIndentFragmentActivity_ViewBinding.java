/*
 * Binds the activity's title text, date button, tab indicator and pager from the decor view or a
 * given root view, and routes taps on the date and back buttons to the activity's onClick. The
 * constructor finds and stores each view, and unbind, which may run only once, clears those fields
 * and removes both click listeners.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TbIndentFragmentActivity_ViewBinding implements Unbinder {
  private TbIndentFragmentActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's own fields have been cleared.
   */
  private View dateView;
  private View backBtnView;

  @UiThread
  public TbIndentFragmentActivity_ViewBinding(TbIndentFragmentActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TbIndentFragmentActivity_ViewBinding(final TbIndentFragmentActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle_text'", TextView.class);
    // A missing required view fails here with an error naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onClick'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", ImageButton.class);
    dateView = view;
    // The debouncing listener passes only one tap through at a time, so a quick double tap does
    // not open the picker twice.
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
    TbIndentFragmentActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle_text = null;
    target.date = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Dropping the listeners releases the activity, since the anonymous listeners hold it as their
    // target.
    dateView.setOnClickListener(null);
    dateView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
