/*
 * Connects one order row's nine views to the fields of the adapter's ViewHolder. The constructor
 * looks up each view by ID inside the row view and stores it in the matching holder field. unbind
 * later clears those fields and drops the holder reference, so it works only once per binding.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewStoreIndentFragment$NewStoreIndentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields are filled in; set to null by unbind, which is how a second unbind call
     * is detected.
     */
    private NewStoreIndentFragment.NewStoreIndentFragmentAdapter.ViewHolder target;

    @UiThread
    public NewStoreIndentFragment$NewStoreIndentFragmentAdapter$ViewHolder_ViewBinding(NewStoreIndentFragment.NewStoreIndentFragmentAdapter.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws if the ID is absent from the row layout or the view is not of the
        // requested class; the quoted field name appears in that error message.
        target.shopTitle = Utils.findRequiredViewAsType(view, R.id.shop_title, "field 'shopTitle'", TextView.class);
        target.state = Utils.findRequiredViewAsType(view, R.id.state, "field 'state'", TextView.class);
        target.indentNumber = Utils.findRequiredViewAsType(view, R.id.indent_number, "field 'indentNumber'", TextView.class);
        target.placeAnOrderTimeContent = Utils.findRequiredViewAsType(view, R.id.place_an_order_time_content, "field 'placeAnOrderTimeContent'", TextView.class);
        target.defeatCauseLayout = Utils.findRequiredViewAsType(view, R.id.defeat_cause_layout, "field 'defeatCauseLayout'", LinearLayout.class);
        target.defeatCause = Utils.findRequiredViewAsType(view, R.id.defeat_cause, "field 'defeatCause'", TextView.class);
        target.tvReward = Utils.findRequiredViewAsType(view, R.id.tv_reward, "field 'tvReward'", TextView.class);
        target.tvCommodityNumber = Utils.findRequiredViewAsType(view, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
        target.tvDealPrice = Utils.findRequiredViewAsType(view, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewStoreIndentFragment.NewStoreIndentFragmentAdapter.ViewHolder target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the holder from keeping references to the row's views after
        // unbinding.
        target.shopTitle = null;
        target.state = null;
        target.indentNumber = null;
        target.placeAnOrderTimeContent = null;
        target.defeatCauseLayout = null;
        target.defeatCause = null;
        target.tvReward = null;
        target.tvCommodityNumber = null;
        target.tvDealPrice = null;
    }
}
