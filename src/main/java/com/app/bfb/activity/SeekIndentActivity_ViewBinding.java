/*
 * Connects SeekIndentActivity's annotated fields and its click handler to the views of its window,
 * and undoes that in unbind. The constructor looks up each view by id and routes clicks on the
 * search button and the clear icon to onClick. unbind clears everything and may be called only
 * once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.flow.FlowTagLayout;

public class SeekIndentActivity_ViewBinding implements Unbinder {
  private SeekIndentActivity target;

  private View view2131297309;

  private View view2131296518;

  @UiThread
  public SeekIndentActivity_ViewBinding(SeekIndentActivity target) {
    // Searches for the ids under the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekIndentActivity_ViewBinding(final SeekIndentActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the layout or the view has the wrong
    // type, naming the field in the message.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mFlowTagLayout'", FlowTagLayout.class);
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.seek_img_btn, "method 'onClick'");
    view2131297309 = view;
    // The debouncing listener ignores clicks that follow too quickly after one it has passed on,
    // so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_img, "method 'onClick'");
    view2131296518 = view;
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
    SeekIndentActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mLlSeekHistory = null;
    target.mFlowTagLayout = null;
    target.mNoData = null;
    target.mTextView = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbinding.
    view2131297309.setOnClickListener(null);
    view2131297309 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
  }
}
