/*
 * Fills FaddishGoods' eight view fields from the layout. newMessage's listener calls onViewClicked
 * with no argument, so that handler cannot tell which view was tapped. topBtn is bound as a field
 * only and gets no listener here. unbind nulls every field and may run only once.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds FaddishGoods' views; a tap on newMessage goes to onViewClicked.
 */
public class FaddishGoods_ViewBinding implements Unbinder {
  private FaddishGoods target;

  private View newMessageView;

  @UiThread
  public FaddishGoods_ViewBinding(final FaddishGoods target, View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // allTitle is kept as a plain View with no cast.
    target.allTitle = Utils.findRequiredView(source, R.id.all_title, "field 'allTitle'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // Required: a layout without newMessage makes binding throw.
    view = Utils.findRequiredView(source, R.id.newMessage, "field 'newMessage' and method 'onViewClicked'");
    target.newMessage = Utils.castView(view, R.id.newMessage, "field 'newMessage'", RelativeLayout.class);
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed on; newMessage is the only view routed to this handler.
        target.onViewClicked();
      }
    });
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    // Assigned without a click listener in this class.
    target.topBtn = Utils.findRequiredViewAsType(source, R.id.top_btn, "field 'topBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaddishGoods target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleText = null;
    target.allTitle = null;
    target.mRecyclerView = null;
    target.refresh = null;
    target.newMessage = null;
    target.relative = null;
    target.topBtn = null;

    // Only newMessage had a listener, so it is the only one detached.
    newMessageView.setOnClickListener(null);
    newMessageView = null;
  }
}
