/*
 * Binds ChangeMobile's annotated fields to views found under a source view and routes four clicks
 * to onViewClicked, then undoes both in unbind. Each required lookup fails with a message naming
 * the field or method when the id is missing or has the wrong type. The views that receive click
 * listeners are kept in fields so that unbind can detach them.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ChangeMobileTimeButton;

public class ChangeMobile_ViewBinding implements Unbinder {
    private ChangeMobile target;

    private View view2131296534;
    private View view2131296406;
    private View view2131296721;
    private View view2131297335;

    /**
     * Uses the activity's window decor view as the lookup root, so it only finds views after
     * setContentView has run.
     */
    @UiThread
    public ChangeMobile_ViewBinding(ChangeMobile target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * For each clickable view, the view is found once, cast into its field where one exists,
     * stored for unbind, and given a DebouncingOnClickListener that forwards to
     * target.onViewClicked and drops rapid repeated taps.
     */
    @UiThread
    public ChangeMobile_ViewBinding(final ChangeMobile target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.numberEdit = Utils.findRequiredViewAsType(source, R.id.numberEdit, "field 'numberEdit'", EditText.class);
        target.numberLayout = Utils.findRequiredViewAsType(source, R.id.numberLayout, "field 'numberLayout'", RelativeLayout.class);
        target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verificationEdit, "field 'verificationEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.gain_verification_btn, "field 'gainVerification_btn' and method 'onViewClicked'");
        target.gainVerification_btn = Utils.castView(view, R.id.gain_verification_btn, "field 'gainVerification_btn'", ChangeMobileTimeButton.class);
        view2131296721 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onViewClicked'");
        target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hintLayout, "field 'hintLayout'", ConstraintLayout.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        // back_btn and serviceTv have no field on the target, so only the listener and the stored
        // reference are kept.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        view2131296406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.serviceTv, "method 'onViewClicked'");
        view2131297335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clearing target first makes a second call throw IllegalStateException; afterwards every
     * bound field on the activity is null and each stored view's listener is removed so it no
     * longer references the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangeMobile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.numberEdit = null;
        target.numberLayout = null;
        target.verificationEdit = null;
        target.gainVerification_btn = null;
        target.commitBtn = null;
        target.hintLayout = null;
        target.hint = null;
        target.relativeLayout = null;

        view2131296534.setOnClickListener(null);
        view2131296534 = null;
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131296721.setOnClickListener(null);
        view2131296721 = null;
        view2131297335.setOnClickListener(null);
        view2131297335 = null;
    }
}
