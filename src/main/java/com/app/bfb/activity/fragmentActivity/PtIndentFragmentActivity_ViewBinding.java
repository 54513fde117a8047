/*
 * Wires PtIndentFragmentActivity for ButterKnife. The constructor finds the title text, indicator
 * and pager by id, checks each against its expected type and stores it in the target's fields. It
 * then gives back_btn a DebouncingOnClickListener that forwards to target.onClick. unbind reverses
 * this by nulling those fields and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PtIndentFragmentActivity_ViewBinding implements Unbinder {
    private PtIndentFragmentActivity target;

    private View view2131296406;

    @UiThread
    public PtIndentFragmentActivity_ViewBinding(PtIndentFragmentActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PtIndentFragmentActivity_ViewBinding(final PtIndentFragmentActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle_text'", TextView.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'mViewPager'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        view2131296406 = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PtIndentFragmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle_text = null;
        target.mMagicIndicator = null;
        target.mViewPager = null;

        // The back button view is kept so its listener can be removed here.
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
    }
}
