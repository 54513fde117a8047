/*
 * Connects the views of FreeRegisterShortActivity to its fields once its layout is set. The
 * constructor looks up back_btn, title_text and fl, casts each one to its declared type and
 * assigns it to the activity. It also attaches a debouncing click listener that calls
 * onViewClicked. unbind reverses this: it clears the three fields and removes the listener.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FreeRegisterShortActivity_ViewBinding implements Unbinder {
    private FreeRegisterShortActivity target;

    /**
     * Keeps the back button so unbind can detach its listener.
     */
    private View view2131296406;

    @UiThread
    public FreeRegisterShortActivity_ViewBinding(FreeRegisterShortActivity target) {
        // With no root given, the activity's decor view is used for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeRegisterShortActivity_ViewBinding(final FreeRegisterShortActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
        view2131296406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeRegisterShortActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.titleText = null;
        target.fl = null;

        view2131296406.setOnClickListener(null);
        view2131296406 = null;
    }
}
