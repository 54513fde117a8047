/*
 * Binds BindingRegister's views and click handlers. The constructor looks up each required view in
 * the source hierarchy, assigns the matching fields and wires the two tabs and the back button to
 * onViewClicked through debouncing listeners. The view fields keep the clickable views so that
 * unbind can detach their listeners and clear every reference.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class BindingRegister_ViewBinding implements Unbinder {
  private BindingRegister target;

  private View view2131297043;

  private View view2131297204;

  private View view2131296406;

  @UiThread
  public BindingRegister_ViewBinding(BindingRegister target) {
    // Uses the window's decor view as the search root, so it only finds the views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingRegister_ViewBinding(final BindingRegister target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string names the field or
    // method in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mobile_find, "field 'mobileFind' and method 'onViewClicked'");
    target.mobileFind = Utils.castView(view, R.id.mobile_find, "field 'mobileFind'", TextView.class);
    view2131297043 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, and otherwise routes to the shared onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_find, "field 'qqFind' and method 'onViewClicked'");
    target.qqFind = Utils.castView(view, R.id.qq_find, "field 'qqFind'", TextView.class);
    view2131297204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view2131296406 = view;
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
    BindingRegister target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.mobileFind = null;
    target.qqFind = null;
    target.content = null;

    // Removes the listeners so the views no longer reference the activity through these anonymous
    // classes.
    view2131297043.setOnClickListener(null);
    view2131297043 = null;
    view2131297204.setOnClickListener(null);
    view2131297204 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
