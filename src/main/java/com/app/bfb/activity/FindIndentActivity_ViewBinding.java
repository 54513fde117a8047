/*
 * Wires FindIndentActivity to its layout: six views are looked up by id into the activity's
 * fields, and the search and clear-history buttons both go to the activity's single onClick, which
 * tells them apart by id. unbind nulls the fields and detaches both listeners. It may be called
 * only once, since a second call finds the target already cleared and throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.flow.FlowTagLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindIndentActivity_ViewBinding implements Unbinder {
    private FindIndentActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these two views.
     */
    private View view2131297309;
    private View view2131296518;

    @UiThread
    public FindIndentActivity_ViewBinding(FindIndentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindIndentActivity_ViewBinding(final FindIndentActivity target, View source) {
        this.target = target;

        View view;
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
        target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
        target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mFlowTagLayout'", FlowTagLayout.class);
        target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.seek_img_btn, "method 'onClick'");
        view2131297309 = view;
        // The debouncing wrapper drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_img, "method 'onClick'");
        view2131296518 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindIndentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mEtSearch = null;
        target.mLlSeekHistory = null;
        target.mFlowTagLayout = null;
        target.mNoData = null;
        target.mTextView = null;

        // Detaching the listeners drops their reference to the activity, so the views no longer
        // call into an unbound target.
        view2131297309.setOnClickListener(null);
        view2131297309 = null;
        view2131296518.setOnClickListener(null);
        view2131296518 = null;
    }
}
