/*
 * Connects SeekSinglePlatformActivity's @BindView fields and @OnClick handler to views in its
 * layout, and undoes that in unbind. The two-argument constructor looks up each view in source,
 * stores it on the target, and wires tv_search and back_btn to target.onClick. The one-argument
 * form uses the window's decor view as source.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekSinglePlatformActivity_ViewBinding implements Unbinder {
    private SeekSinglePlatformActivity target;
    private View view2131297599;
    private View view2131296406;

    @UiThread
    public SeekSinglePlatformActivity_ViewBinding(SeekSinglePlatformActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeekSinglePlatformActivity_ViewBinding(final SeekSinglePlatformActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type, so the layout must provide each one.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
        target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        // Kept so unbind can remove this view's click listener later.
        view2131297599 = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        view2131296406 = view;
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
        SeekSinglePlatformActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEtSearch = null;
        target.mTvSearch = null;

        view2131297599.setOnClickListener(null);
        view2131297599 = null;
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
    }
}
