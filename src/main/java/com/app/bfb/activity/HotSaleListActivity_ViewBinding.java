/*
 * Connects the views of HotSaleListActivity to its fields and wires three click targets. The
 * constructor finds magicIndicator, refreshLayout and recyclerView and assigns them to the
 * activity, each cast to its declared type. top_btn is both stored as mIvTopBtn and given a
 * listener. no_data is stored as a plain View. back_btn and seek_img only get listeners. All three
 * listeners are debouncing and call onViewClicked with the clicked view, so the activity tells
 * them apart by the view passed in. unbind clears the five fields and removes all three listeners;
 * a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HotSaleListActivity_ViewBinding implements Unbinder {
    private HotSaleListActivity target;

    /**
     * These keep the three clickable views so unbind can remove their listeners, including the two
     * that have no field in the activity.
     */
    private View view2131297488;
    private View view2131296406;
    private View view2131297308;

    @UiThread
    public HotSaleListActivity_ViewBinding(HotSaleListActivity target) {
        // With no root given, the activity's decor view is used for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotSaleListActivity_ViewBinding(final HotSaleListActivity target, View source) {
        this.target = target;

        View view;
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'mIvTopBtn' and method 'onViewClicked'");
        target.mIvTopBtn = Utils.castView(view, R.id.top_btn, "field 'mIvTopBtn'", ImageView.class);
        view2131297488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Stored without a cast, so the no_data view may be of any View type.
        target.mViewNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mViewNoData'");
        // Only a listener is attached here; the activity keeps no reference to the back button.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        view2131296406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.seek_img, "method 'onViewClicked'");
        view2131297308 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotSaleListActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mIvTopBtn = null;
        target.mViewNoData = null;

        // Removing the listeners stops them from calling back into the activity after unbind.
        view2131297488.setOnClickListener(null);
        view2131297488 = null;
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131297308.setOnClickListener(null);
        view2131297308 = null;
    }
}
