/*
 * ButterKnife-style binding that assigns the three notification Switch views into
 * InformSwitchActivity and sets them back to null on unbind.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds InformSwitchActivity's three notification switches; unbind() clears them.
 */
public class InformSwitchActivity_ViewBinding implements Unbinder {
  private InformSwitchActivity target;

  @UiThread
  public InformSwitchActivity_ViewBinding(InformSwitchActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformSwitchActivity_ViewBinding(InformSwitchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a Switch, so all three switches
    // must exist in the layout.
    target.choicenessSwitch = Utils.findRequiredViewAsType(source, R.id.choiceness_switch, "field 'choicenessSwitch'", Switch.class);
    target.incomeSwitch = Utils.findRequiredViewAsType(source, R.id.income_switch, "field 'incomeSwitch'", Switch.class);
    target.systemSwitch = Utils.findRequiredViewAsType(source, R.id.system_switch, "field 'systemSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformSwitchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choicenessSwitch = null;
    target.incomeSwitch = null;
    target.systemSwitch = null;
  }
}
