/*
 * Binds the three views of ExtractRecordActivity's layout into the activity's fields when
 * constructed and clears them on unbind. The activity-only constructor searches from the window's
 * decor view. unbind may run only once, because a second call finds the target already cleared and
 * throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExtractRecordActivity_ViewBinding implements Unbinder {
    private ExtractRecordActivity target;

    @UiThread
    public ExtractRecordActivity_ViewBinding(ExtractRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtractRecordActivity_ViewBinding(ExtractRecordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout. The typed lookups also throw if
        // the view is of another class, and the string names the field in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtractRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNoData = null;
    }
}
