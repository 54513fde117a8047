/*
 * Binds AccreditManagement's annotated view fields to views found under a source view, and wires
 * the click on the add-shopping view to onViewClicked. unbind reverses this by nulling every field
 * and detaching the click listener. The one-argument constructor uses the activity window's decor
 * view as the source.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class AccreditManagement_ViewBinding implements Unbinder {
  private AccreditManagement target;

  /**
   * Holds the view that got the click listener, so unbind can detach it later.
   */
  private View view2131296347;

  @UiThread
  public AccreditManagement_ViewBinding(AccreditManagement target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccreditManagement_ViewBinding(final AccreditManagement target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout.
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.add_shopping_authorization, "field 'addShoppingAuthorization' and method 'onViewClicked'");
    target.addShoppingAuthorization = Utils.castView(view, R.id.add_shopping_authorization, "field 'addShoppingAuthorization'", TextView.class);
    view2131296347 = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.openShareAuthorization = Utils.findRequiredViewAsType(source, R.id.open_share_authorization, "field 'openShareAuthorization'", Button.class);
    target.shoppingAuthorizationLayout = Utils.findRequiredViewAsType(source, R.id.shoppingAuthorizationLayout, "field 'shoppingAuthorizationLayout'", LinearLayout.class);
    target.alreadyOpenTv = Utils.findRequiredViewAsType(source, R.id.alreadyOpenTv, "field 'alreadyOpenTv'", TextView.class);
    target.authoriseHint = Utils.findRequiredViewAsType(source, R.id.authorise_hint, "field 'authoriseHint'", TextView.class);
    target.tbNameText = Utils.findRequiredViewAsType(source, R.id.tb_name_text, "field 'tbNameText'", TextView.class);
    target.tbSwitch = Utils.findRequiredViewAsType(source, R.id.tb_switch, "field 'tbSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccreditManagement target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addShoppingAuthorization = null;
    target.openShareAuthorization = null;
    target.shoppingAuthorizationLayout = null;
    target.alreadyOpenTv = null;
    target.authoriseHint = null;
    target.tbNameText = null;
    target.tbSwitch = null;

    // Detaching the listener stops the view from keeping a reference to the activity through the
    // anonymous listener.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
