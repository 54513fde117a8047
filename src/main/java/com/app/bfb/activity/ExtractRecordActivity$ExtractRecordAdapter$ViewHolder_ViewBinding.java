/*
 * Finds the twelve views of a withdrawal-record row and stores them in the row's ViewHolder
 * fields. These cover both the summary area and the collapsible detail area. unbind nulls every
 * one and rejects a second call with IllegalStateException. No listeners are attached here; the
 * row's tap handling is set in the adapter's bind.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ExtractRecordActivity$ExtractRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExtractRecordActivity.ExtractRecordAdapter.ViewHolder target;

  @UiThread
  public ExtractRecordActivity$ExtractRecordAdapter$ViewHolder_ViewBinding(ExtractRecordActivity.ExtractRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated row, or, for the typed form, if
    // the view is not of the requested class. The quoted text names the field in that error.
    target.addtime = Utils.findRequiredViewAsType(source, R.id.addtime, "field 'addtime'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", TextView.class);
    target.unfoldImg = Utils.findRequiredViewAsType(source, R.id.unfold_img, "field 'unfoldImg'", ImageButton.class);
    target.layoutShowArea = Utils.findRequiredViewAsType(source, R.id.layout_showArea, "field 'layoutShowArea'", RelativeLayout.class);
    target.extractAccount = Utils.findRequiredViewAsType(source, R.id.extract_account, "field 'extractAccount'", TextView.class);
    target.doTime = Utils.findRequiredViewAsType(source, R.id.doTime, "field 'doTime'", TextView.class);
    target.doTimeLayout = Utils.findRequiredViewAsType(source, R.id.doTime_layout, "field 'doTimeLayout'", LinearLayout.class);
    target.cause = Utils.findRequiredViewAsType(source, R.id.cause, "field 'cause'", TextView.class);
    // Untyped lookup, because causeLayout is declared as a plain View, so no class check is made.
    target.causeLayout = Utils.findRequiredView(source, R.id.cause_layout, "field 'causeLayout'");
    target.layoutHideArea = Utils.findRequiredViewAsType(source, R.id.layout_hideArea, "field 'layoutHideArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractRecordActivity.ExtractRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the null check above catch any repeated unbind.
    this.target = null;

    target.addtime = null;
    target.titleText = null;
    target.state = null;
    target.moneyText = null;
    target.unfoldImg = null;
    target.layoutShowArea = null;
    target.extractAccount = null;
    target.doTime = null;
    target.doTimeLayout = null;
    target.cause = null;
    target.causeLayout = null;
    target.layoutHideArea = null;
  }
}
