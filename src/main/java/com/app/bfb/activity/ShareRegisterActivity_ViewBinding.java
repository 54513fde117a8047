/*
 * Wires a ShareRegisterActivity's recycler view and four share buttons from a root view, and
 * undoes that wiring in unbind. Only the recycler view goes into an activity field. The tv_wx,
 * tv_wx_circle, tv_qq and tv_qzone views are kept here, each with a debounced listener that calls
 * the activity's single onClick. Unbind may run once: it nulls the target and the field, then
 * removes each listener.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * The activity's layout must be set before this is built, since each view is looked up by id under
 * the given root.
 */
public class ShareRegisterActivity_ViewBinding implements Unbinder {

    private ShareRegisterActivity target;

    private View tvWxCircleView;
    private View tvQzoneView;
    private View tvQqView;
    private View tvWxView;

    @UiThread
    public ShareRegisterActivity_ViewBinding(ShareRegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareRegisterActivity_ViewBinding(final ShareRegisterActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The quoted text ends up in the error thrown when the id is missing; these buttons are
        // bound for clicks only, with no field on the activity.
        View wxView = Utils.findRequiredView(source, R.id.tv_wx, "method 'onClick'");
        tvWxView = wxView;
        // Debounced, so a burst of fast taps gives a single onClick, and onClick tells the buttons
        // apart by view id.
        wxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View wxCircleView = Utils.findRequiredView(source, R.id.tv_wx_circle, "method 'onClick'");
        tvWxCircleView = wxCircleView;
        wxCircleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View qqView = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
        tvQqView = qqView;
        qqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View qzoneView = Utils.findRequiredView(source, R.id.tv_qzone, "method 'onClick'");
        tvQzoneView = qzoneView;
        qzoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareRegisterActivity target = this.target;
        // A null target means unbind has already run, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Removing each listener drops its reference to the activity held through the anonymous
        // class.
        tvWxView.setOnClickListener(null);
        tvWxView = null;
        tvWxCircleView.setOnClickListener(null);
        tvWxCircleView = null;
        tvQqView.setOnClickListener(null);
        tvQqView = null;
        tvQzoneView.setOnClickListener(null);
        tvQzoneView = null;
    }
}
