/*
 * Connects each row view of the order list's ViewHolder to its field and releases those fields
 * again. The constructor looks up eight views by id inside the row view and stores them on the
 * holder. unbind() sets the same eight fields to null and drops the reference to the holder. A
 * second unbind() therefore throws IllegalStateException instead of silently doing nothing.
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

public class NewTBIndentFragment$NewTBIndentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder that was bound. It is set to null on unbind, which marks the bindings as
   * cleared.
   */
  private NewTBIndentFragment.NewTBIndentFragmentAdapter.ViewHolder target;

  @UiThread
  public NewTBIndentFragment$NewTBIndentFragmentAdapter$ViewHolder_ViewBinding(
      NewTBIndentFragment.NewTBIndentFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has a different
    // class. The quoted field name is used in that error message.
    target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shop_title, "field 'shopTitle'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.indentNumber = Utils.findRequiredViewAsType(source, R.id.indent_number, "field 'indentNumber'", TextView.class);
    target.purchaseTime = Utils.findRequiredViewAsType(source, R.id.purchase_time, "field 'purchaseTime'", TextView.class);
    target.accomplishTime = Utils.findRequiredViewAsType(source, R.id.accomplish_time, "field 'accomplishTime'", TextView.class);
    target.accomplishTimeLayout = Utils.findRequiredViewAsType(source, R.id.accomplish_time_layout, "field 'accomplishTimeLayout'", LinearLayout.class);
    target.paymentMoney = Utils.findRequiredViewAsType(source, R.id.paymentMoney, "field 'paymentMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTBIndentFragment.NewTBIndentFragmentAdapter.ViewHolder target = this.target;
    // Reading target into a local first lets the fields below be nulled after this.target has
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopTitle = null;
    target.state = null;
    target.titleText = null;
    target.indentNumber = null;
    target.purchaseTime = null;
    target.accomplishTime = null;
    target.accomplishTimeLayout = null;
    target.paymentMoney = null;
  }
}
