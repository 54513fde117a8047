/*
 * Binds views of a PromotionShopActivity layout to the activity's fields and routes clicks on
 * three views to its onClick method. The constructor looks up each view by id, and failed lookups
 * throw. It keeps the clickable views so that unbind can later clear both the activity's fields
 * and the listeners.
 */
package com.app.bfb.activity;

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
import com.app.bfb.view.FilterBar2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PromotionShopActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a non-null value means the bindings are still live.
     */
    private PromotionShopActivity target;
    
    /**
     * Held only so unbind can detach the listener from these views.
     */
    private View seekView;
    private View topBtnView;
    private View backBtnView;
    
    @UiThread
    public PromotionShopActivity_ViewBinding(PromotionShopActivity target) {
        // Searching the window's decor view lets every id in the activity's whole window be found.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public PromotionShopActivity_ViewBinding(final PromotionShopActivity target, View source) {
        this.target = target;
        
        View view;
        // Throws if the id is absent or the view is not a FilterBar2; the quoted text names the
        // field in that error.
        target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'mFilterBar'", FilterBar2.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // One lookup feeds both the title field and the click listener.
        view = Utils.findRequiredView(source, R.id.seek, "field 'mTvTitle' and method 'onClick'");
        target.mTvTitle = Utils.castView(view, R.id.seek, "field 'mTvTitle'", TextView.class);
        seekView = view;
        // The debouncing listener ignores rapid repeat clicks; all three listeners call the same
        // onClick, which must tell views apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
        target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
        topBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        
        target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
        
        // The back button gets a click handler but no field.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
    
    @CallSuper
    @Override
    public void unbind() {
        PromotionShopActivity target = this.target;
        // A second unbind call throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mFilterBar = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mTvTitle = null;
        target.mTopBtn = null;
        target.mNoData = null;
        
        // Removing listeners stops the views from keeping a reference to the activity.
        seekView.setOnClickListener(null);
        seekView = null;
        
        topBtnView.setOnClickListener(null);
        topBtnView = null;
        
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
