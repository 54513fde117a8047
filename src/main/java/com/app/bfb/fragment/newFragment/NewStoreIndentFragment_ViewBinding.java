/*
 * Connects the fragment's refresh layout, recycler view and empty placeholder to its fields from
 * the given root view. unbind nulls all three and throws if it is called a second time.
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

public class NewStoreIndentFragment_ViewBinding implements Unbinder {

    private NewStoreIndentFragment target;

    @UiThread
    public NewStoreIndentFragment_ViewBinding(NewStoreIndentFragment target, View view) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The placeholder is looked up as a plain View, so only its presence is checked, not its
        // class.
        target.mNo_indent_img = Utils.findRequiredView(view, R.id.no_indent_img, "field 'mNo_indent_img'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewStoreIndentFragment target = this.target;
        // Clearing target on the first call makes any repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mNo_indent_img = null;
    }
}
