/*
 * Binds a SeekFragment's recycler view and top button from a source view and routes top-button
 * clicks to the target's onClick through a debouncing listener. Any missing id fails in the
 * constructor. unbind, allowed once, nulls the target's fields and removes the stored button's
 * listener.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekFragment_ViewBinding implements Unbinder {
  private SeekFragment target;

  private View topBtnView;

  @UiThread
  public SeekFragment_ViewBinding(final SeekFragment target, View source) {
    this.target = target;

    View view;
    // Looks up the id and casts it to RecyclerView, failing with the field name if it is missing
    // or of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    // Stored so unbind can clear this view's listener.
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekFragment target = this.target;
    // Clearing target first means any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopBtn = null;

    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
