/*
 * Connects the eight TextView fields of a team list row holder to their views by layout id, and
 * clears them again on unbind. The constructor looks up each view under the given root, and unbind
 * may run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null out the same holder's fields, and set to null once unbound.
   */
  private TeamActivity.Adapter.ViewHolder target;

  @UiThread
  public TeamActivity$Adapter$ViewHolder_ViewBinding(TeamActivity.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing under source or the
    // view is not a TextView.
    target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.validMember = Utils.findRequiredViewAsType(source, R.id.valid_member, "field 'validMember'", TextView.class);
    target.sumShopIncome = Utils.findRequiredViewAsType(source, R.id.sum_shop_income, "field 'sumShopIncome'", TextView.class);
    target.sumShopNumber = Utils.findRequiredViewAsType(source, R.id.sum_shop_number, "field 'sumShopNumber'", TextView.class);
    target.tbShopNumber = Utils.findRequiredViewAsType(source, R.id.tb_shop_number, "field 'tbShopNumber'", TextView.class);
    target.jdShopNumber = Utils.findRequiredViewAsType(source, R.id.jd_shop_number, "field 'jdShopNumber'", TextView.class);
    target.ptShopNumber = Utils.findRequiredViewAsType(source, R.id.pt_shop_number, "field 'ptShopNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamActivity.Adapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so unbinding is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ranking = null;
    target.userName = null;
    target.validMember = null;
    target.sumShopIncome = null;
    target.sumShopNumber = null;
    target.tbShopNumber = null;
    target.jdShopNumber = null;
    target.ptShopNumber = null;
  }
}
