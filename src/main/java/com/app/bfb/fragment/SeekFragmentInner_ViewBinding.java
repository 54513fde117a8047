/*
 * Binds the views of a SeekFragmentInner from a source view onto the target's fields and sends
 * clicks on the bubble text and the top button to the target's onClick. The constructor looks up
 * each id and fails if one is missing. unbind must be called once afterwards to clear the target's
 * fields and detach both listeners, which is why the two clickable views are kept in fields here.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekFragmentInner_ViewBinding implements Unbinder {
  private SeekFragmentInner target;

  private View tvBubbleView;

  private View topBtnView;

  @UiThread
  public SeekFragmentInner_ViewBinding(final SeekFragmentInner target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field in that error.
    view = Utils.findRequiredView(source, R.id.tv_bubble, "field 'mTvBubble' and method 'onClick'");
    target.mTvBubble = Utils.castView(view, R.id.tv_bubble, "field 'mTvBubble'", TextView.class);
    // Kept only so unbind can remove the click listener later.
    tvBubbleView = view;
    // A debouncing listener filters rapid repeat clicks before they reach the target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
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
    SeekFragmentInner target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBubble = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;

    // Listeners are removed so the detached views no longer reference the target through the
    // anonymous classes.
    tvBubbleView.setOnClickListener(null);
    tvBubbleView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
