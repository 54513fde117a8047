/*
 * Connects the screen's fields to views in its window and routes the claim button's clicks to
 * claimOrder(). The constructor looks up the list, the button and the empty-result image, and sets
 * a click listener on the button. unbind() nulls the fields and removes that listener, and it can
 * run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekIndentResultActivity_ViewBinding implements Unbinder {
  private SeekIndentResultActivity target;

  private View view2131296438;

  @UiThread
  public SeekIndentResultActivity_ViewBinding(SeekIndentResultActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekIndentResultActivity_ViewBinding(final SeekIndentResultActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_claim, "field 'mBtnClaim' and method 'claimOrder'");
    target.mBtnClaim = Utils.castView(view, R.id.btn_claim, "field 'mBtnClaim'", Button.class);
    // The button is kept here so unbind() can remove its click listener.
    view2131296438 = view;
    // The debouncing listener drops clicks that arrive again too quickly, so a fast double tap
    // sends only one claim request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.claimOrder();
      }
    });
    target.mNoIndentImg = Utils.findRequiredView(source, R.id.no_indent_img, "field 'mNoIndentImg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekIndentResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnClaim = null;
    target.mNoIndentImg = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
