/*
 * Binds the fragment's refresh layout, list and empty-state placeholder out of the inflated
 * layout. It is created by ButterKnife.bind in onCreateView, and onDestroyView calls unbind, which
 * nulls all three fields and throws IllegalStateException if called again.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewTBIndentFragment_ViewBinding implements Unbinder {
  private NewTBIndentFragment target;

  @UiThread
  public NewTBIndentFragment_ViewBinding(NewTBIndentFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView skips the type cast because the field is declared as a plain View.
    target.mNo_indent_img = Utils.findRequiredView(source, R.id.no_indent_img, "field 'mNo_indent_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTBIndentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any repeated unbind hit the guard above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mNo_indent_img = null;
  }
}
