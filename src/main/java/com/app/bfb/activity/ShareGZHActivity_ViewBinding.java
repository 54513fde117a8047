/*
 * Wires a ShareGZHActivity's views and click handling, and later tears that wiring down. The
 * constructor looks up the recycler view, constraint layout and three text views by id from a root
 * view and stores them in the activity's fields. It also routes clicks on four share views (tv_qq,
 * tv_wx, tv_qzone, tv_wx_circle) to the activity's single onClick. It keeps its own references to
 * those four views, because unbind must clear their listeners and null every bound field, and it
 * may run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Every bound view comes from the root given to the constructor, so the activity's layout must
 * already be set before this object is built.
 */
public class ShareGZHActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses a null value here to detect a second
     * call.
     */
    private ShareGZHActivity target;

    /**
     * Kept apart from the activity's fields so that unbind can still reach tv_wx_circle, which has
     * no field, and detach each click listener.
     */
    private View tvQqView;
    private View tvWxView;
    private View tvQzoneView;
    private View tvWxCircleView;

    @UiThread
    public ShareGZHActivity_ViewBinding(ShareGZHActivity target) {
        // With no explicit root, the search starts at the window's decor view, which covers the
        // whole content layout of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareGZHActivity_ViewBinding(final ShareGZHActivity target, View source) {
        this.target = target;
        // Throws rather than returning null when the id is absent or the view is of another type;
        // the quoted text names the field in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The view is looked up once and used twice: cast into the activity's field and kept here
        // for unbinding, so both refer to one instance.
        View qqView = Utils.findRequiredView(source, R.id.tv_qq, "field 'tv_qq' and method 'onClick'");
        target.tv_qq = Utils.castView(qqView,R.id.tv_qq, "field 'tv_qq'", TextView.class);
        tvQqView = qqView;
        // The debouncing listener drops rapid repeat taps, so one burst of taps calls onClick
        // once; all four views share the same handler, which tells them apart by view id.
        qqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View wxView = Utils.findRequiredView(source, R.id.tv_wx, "field 'tv_wx' and method 'onClick'");
        target.tv_wx = Utils.castView(wxView,R.id.tv_wx, "field 'tv_wx'", TextView.class);
        tvWxView = wxView;
        wxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View qzoneView = Utils.findRequiredView(source, R.id.tv_qzone, "field 'tv_qzone' and method 'onClick'");
        target.tv_qzone = Utils.castView(qzoneView,R.id.tv_qzone, "field 'tv_qzone'", TextView.class);
        tvQzoneView = qzoneView;
        qzoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        // tv_wx_circle only gets a click listener; the activity has no field for it.
        View wxCircleView = Utils.findRequiredView(source, R.id.tv_wx_circle, "method 'onClick'");
        tvWxCircleView = wxCircleView;
        wxCircleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareGZHActivity target = this.target;
        // A second unbind finds target already null and fails here, instead of touching views it
        // has already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tv_qq = null;
        target.tv_wx = null;
        target.tv_qzone = null;
        target.constraintLayout = null;

        // Clearing each listener breaks the link from the view back to the anonymous listener and
        // through it to the activity.
        tvQqView.setOnClickListener(null);
        tvQqView = null;
        tvWxView.setOnClickListener(null);
        tvWxView = null;
        tvQzoneView.setOnClickListener(null);
        tvQzoneView = null;
        tvWxCircleView.setOnClickListener(null);
        tvWxCircleView = null;
    }
}
