/*
 * Connects FreeRegisterActivity's annotated fields to views found under a root view and routes
 * back-button clicks to onViewClicked; unbind undoes both. The one-argument constructor uses the
 * activity's decor view as that root, so it must run after setContentView.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FreeRegisterActivity_ViewBinding implements Unbinder {
  private FreeRegisterActivity target;

  private View view2131296406;

  @UiThread
  public FreeRegisterActivity_ViewBinding(FreeRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeRegisterActivity_ViewBinding(final FreeRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and the method in its message,
    // so a layout without back_btn fails here rather than later with a null.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    view2131296406 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRegisterActivity target = this.target;
    // A second call to unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleText = null;
    target.fl = null;

    // Removing the listener means the view no longer holds the activity through the anonymous
    // class.
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
