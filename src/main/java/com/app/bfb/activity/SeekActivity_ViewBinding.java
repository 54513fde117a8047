/*
 * Connects SeekActivity's fields to views in its layout: the title, the search box and button, and
 * the hot and history tag areas. tv_search clicks go to onClick and iv_clear clicks go to
 * onClearHistory. unbind clears the fields first, then detaches both listeners.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.TabTitle;
import com.app.bfb.view.flow.FlowTagLayout;

public class SeekActivity_ViewBinding implements Unbinder {
  private SeekActivity target;

  private View view2131297599;

  private View view2131296840;

  @UiThread
  public SeekActivity_ViewBinding(SeekActivity target) {
    // Uses the activity's decor view as the source, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or has the wrong type, so the layout must contain
    // every one of these views.
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    view2131297599 = view;
    // Filters out rapid repeat clicks, then forwards the clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFlowTagLayoutHot = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_hot, "field 'mFlowTagLayoutHot'", FlowTagLayout.class);
    target.llSeekHot = Utils.findRequiredViewAsType(source, R.id.ll_seek_hot, "field 'llSeekHot'", LinearLayout.class);
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    // iv_clear has no field, only a click handler; the view is kept here only so that its listener
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClearHistory'");
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped, because onClearHistory takes no argument.
        target.onClearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mFlowTagLayoutHot = null;
    target.llSeekHot = null;
    target.mFlowTagLayoutHistory = null;
    target.mLlSeekHistory = null;

    // Detaches the listeners so the views stop holding a reference to the activity.
    view2131297599.setOnClickListener(null);
    view2131297599 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
  }
}
