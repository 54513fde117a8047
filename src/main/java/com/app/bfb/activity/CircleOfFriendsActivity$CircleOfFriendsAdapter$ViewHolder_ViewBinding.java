/*
 * Binds one friend-list row holder to its inflated row view and later releases it. The constructor
 * looks up each required child view by id and stores it in the matching holder field. It also
 * attaches debounced click listeners to the expandable header area and the look-user control, and
 * both of them forward to the holder's onViewClicked. unbind clears the holder fields and detaches
 * those two listeners; it may run only once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CircleOfFriendsActivity$CircleOfFriendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private CircleOfFriendsActivity.CircleOfFriendsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from the header area.
   */
  private View layoutShowAreaView;

  private View lookUserView;

  @UiThread
  public CircleOfFriendsActivity$CircleOfFriendsAdapter$ViewHolder_ViewBinding(final CircleOfFriendsActivity.CircleOfFriendsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.titleShoppingNumber = Utils.findRequiredViewAsType(source, R.id.title_shopping_number, "field 'titleShoppingNumber'", TextView.class);
    target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
    // Looks up the header area once and uses it twice: the view is cast into the holder field, and
    // the click listener goes on the same view.
    view = Utils.findRequiredView(source, R.id.layout_showArea, "field 'layoutShowArea' and method 'onViewClicked'");
    target.layoutShowArea = Utils.castView(view, R.id.layout_showArea, "field 'layoutShowArea'", RelativeLayout.class);
    layoutShowAreaView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the header cannot
    // toggle the row open and shut again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", TextView.class);
    target.mailbox = Utils.findRequiredViewAsType(source, R.id.mailbox, "field 'mailbox'", TextView.class);
    target.QQ = Utils.findRequiredViewAsType(source, R.id.QQ, "field 'QQ'", TextView.class);
    target.invitationCode = Utils.findRequiredViewAsType(source, R.id.invitation_code, "field 'invitationCode'", TextView.class);
    target.registerNumber = Utils.findRequiredViewAsType(source, R.id.register_number, "field 'registerNumber'", TextView.class);
    target.shoppingNumber = Utils.findRequiredViewAsType(source, R.id.shopping_number, "field 'shoppingNumber'", TextView.class);
    target.joinTime = Utils.findRequiredViewAsType(source, R.id.join_time, "field 'joinTime'", TextView.class);
    target.companyCircle = Utils.findRequiredViewAsType(source, R.id.company_circle, "field 'companyCircle'", TextView.class);
    target.validMember = Utils.findRequiredViewAsType(source, R.id.valid_member, "field 'validMember'", TextView.class);
    target.layoutHideArea = Utils.findRequiredViewAsType(source, R.id.layout_hideArea, "field 'layoutHideArea'", LinearLayout.class);
    // The look-user view gets no holder field, only a click listener; it is stored locally so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.lookUser, "method 'onViewClicked'");
    lookUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleOfFriendsActivity.CircleOfFriendsAdapter.ViewHolder target = this.target;
    // A binding is single-use, so a second unbind fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.time = null;
    target.titleShoppingNumber = null;
    target.recommendTitle = null;
    target.layoutShowArea = null;
    target.recommend = null;
    target.mailbox = null;
    target.QQ = null;
    target.invitationCode = null;
    target.registerNumber = null;
    target.shoppingNumber = null;
    target.joinTime = null;
    target.companyCircle = null;
    target.validMember = null;
    target.layoutHideArea = null;

    // Detaching the listeners drops the anonymous classes that still hold the holder, so the
    // released holder is no longer reachable from the views.
    layoutShowAreaView.setOnClickListener(null);
    layoutShowAreaView = null;
    lookUserView.setOnClickListener(null);
    lookUserView = null;
  }
}
