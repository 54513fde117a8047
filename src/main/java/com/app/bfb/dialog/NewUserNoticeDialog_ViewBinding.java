/*
 * Connects NewUserNoticeDialog's onClick to its image and close views through ButterKnife
 * debouncing listeners. It keeps each view so that unbind can detach the listener and drop the
 * references.
 */
package com.app.bfb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewUserNoticeDialog_ViewBinding implements Unbinder {
  private NewUserNoticeDialog target;

  private View view2131296854;

  private View view2131296841;

  @UiThread
  public NewUserNoticeDialog_ViewBinding(NewUserNoticeDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserNoticeDialog_ViewBinding(final NewUserNoticeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is missing; the string names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
  }
}
