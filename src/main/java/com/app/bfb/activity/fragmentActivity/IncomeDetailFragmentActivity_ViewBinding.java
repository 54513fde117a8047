/*
 * Connects IncomeDetailFragmentActivity's annotated fields to views under a root view and sends
 * back-button clicks, with the tapped view, to the activity's onClick; unbind clears the fields
 * and that listener. The one-argument constructor takes the decor view as the root, so the layout
 * must be set first. Each lookup throws if its id is missing or the view has the wrong type.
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

public class IncomeDetailFragmentActivity_ViewBinding implements Unbinder {
  private IncomeDetailFragmentActivity target;

  private View view2131296406;

  @UiThread
  public IncomeDetailFragmentActivity_ViewBinding(IncomeDetailFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailFragmentActivity_ViewBinding(final IncomeDetailFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", ImageButton.class);
    target.accumulativeIncome = Utils.findRequiredViewAsType(source, R.id.accumulative_income, "field 'accumulativeIncome'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'pager'", NoScrollViewPager.class);
    // back_btn has no field on the activity, so the view is kept only in view2131296406, where
    // unbind can find it to remove the listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131296406 = view;
    // Debouncing drops a second click that arrives too soon after the first. The clicked view is
    // passed on so that onClick can switch on its id.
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
    IncomeDetailFragmentActivity target = this.target;
    // Calling unbind a second time throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.date = null;
    target.accumulativeIncome = null;
    target.magicIndicator = null;
    target.pager = null;

    // Removing the listener stops the back button from keeping the activity reachable after
    // unbind.
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
