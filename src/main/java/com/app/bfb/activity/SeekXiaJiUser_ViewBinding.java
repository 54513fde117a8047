/*
 * Attaches views from a SeekXiaJiUser layout to its fields, routes clicks to its onViewClicked
 * method, and detaches them in unbind. Ten fields are filled. Five of those views, back_btn,
 * tv_search, typeUserName, typeNickName and typeInvitationCode, also get a debounced listener and
 * are remembered in view fields so unbind can clear the listeners. Binding and unbinding must
 * pair: unbind nulls the target, so it can run only once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;

public class SeekXiaJiUser_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private SeekXiaJiUser target;
    private View view2131296406;
    private View view2131297599;
    private View view2131297648;
    private View view2131297645;
    private View view2131297647;

    @UiThread
    public SeekXiaJiUser_ViewBinding(SeekXiaJiUser target) {
        // Uses the window's decor view, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeekXiaJiUser_ViewBinding(final SeekXiaJiUser target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, so each listed view must
        // exist in the layout.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
        view2131296406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // etSearch is bound as ClearEditText, so the view with id et_search must be that class or
        // a subclass, or the cast fails.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        view2131297599 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        // All five listeners call the same onViewClicked, so any per-button behaviour depends on
        // the View passed in.
        view = Utils.findRequiredView(source, R.id.typeUserName, "field 'typeUserName' and method 'onViewClicked'");
        target.typeUserName = Utils.castView(view, R.id.typeUserName, "field 'typeUserName'", TextView.class);
        view2131297648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.typeNickName, "field 'typeNickName' and method 'onViewClicked'");
        target.typeNickName = Utils.castView(view, R.id.typeNickName, "field 'typeNickName'", TextView.class);
        // The nickname view is stored in view2131297647 and the invitation-code view in
        // view2131297645; unbind clears each listener through the field it was stored in.
        view2131297647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.typeInvitationCode, "field 'typeInvitationCode' and method 'onViewClicked'");
        target.typeInvitationCode = Utils.castView(view, R.id.typeInvitationCode, "field 'typeInvitationCode'", TextView.class);
        view2131297645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.typeLayout = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'typeLayout'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeekXiaJiUser target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields leaves the activity holding no references to the bound views after
        // unbind.
        target.backBtn = null;
        target.tvTitle = null;
        target.etSearch = null;
        target.tvSearch = null;
        target.relativeLayout = null;
        target.typeUserName = null;
        target.typeNickName = null;
        target.typeInvitationCode = null;
        target.typeLayout = null;
        target.listView = null;

        // Removing each listener also drops that anonymous listener's reference to the target.
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131297599.setOnClickListener(null);
        view2131297599 = null;
        view2131297648.setOnClickListener(null);
        view2131297648 = null;
        view2131297647.setOnClickListener(null);
        view2131297647 = null;
        view2131297645.setOnClickListener(null);
        view2131297645 = null;
    }
}
