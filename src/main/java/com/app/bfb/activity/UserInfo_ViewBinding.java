/*
 * Binds the UserInfo screen's views. The constructor looks up each required TextView under the
 * source view and stores it in a field of the target. It also hooks the three tab views to
 * onViewClicked and the search_he view to onSearch. The four click views are kept in fields here
 * so that unbind can detach their listeners later. unbind clears the target first, then every view
 * field on it, then the listeners, so a second unbind call throws because target is already null.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class UserInfo_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, and unbind uses it as the
   * already-cleared flag.
   */
  private UserInfo target;

  /**
   * Holds the tab1 view so unbind can remove its click listener; the next three fields do the same
   * for tab2, tab3 and search_he.
   */
  private View view2131297426;

  private View view2131297427;

  private View view2131297428;

  private View view2131297294;

  /**
   * Uses the window's decor view as the lookup root, so it only finds views after the activity has
   * set its content view.
   */
  @UiThread
  public UserInfo_ViewBinding(UserInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfo_ViewBinding(final UserInfo target, View source) {
    this.target = target;

    // Reused for each click view, which is looked up once, cast into the target field, remembered
    // for unbind and given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent under source or the view is not a TextView.
    target.ds = Utils.findRequiredViewAsType(source, R.id.ds, "field 'ds'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tjr = Utils.findRequiredViewAsType(source, R.id.tjr, "field 'tjr'", TextView.class);
    target.join = Utils.findRequiredViewAsType(source, R.id.join, "field 'join'", TextView.class);
    target.finallyRegister = Utils.findRequiredViewAsType(source, R.id.finally_register, "field 'finallyRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onViewClicked'");
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
    view2131297426 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself after the
    // previous click, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tabs share onViewClicked, and the clicked view passed through is the only
        // thing that tells them apart here.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onViewClicked'");
    target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
    view2131297427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onViewClicked'");
    target.tab3 = Utils.castView(view, R.id.tab3, "field 'tab3'", TextView.class);
    view2131297428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shoppingNumber = Utils.findRequiredViewAsType(source, R.id.shopping_number, "field 'shoppingNumber'", TextView.class);
    target.shareAward = Utils.findRequiredViewAsType(source, R.id.share_award, "field 'shareAward'", TextView.class);
    target.share_award_tb = Utils.findRequiredViewAsType(source, R.id.share_award_tb, "field 'share_award_tb'", TextView.class);
    target.shopping_number_tb = Utils.findRequiredViewAsType(source, R.id.shopping_number_tb, "field 'shopping_number_tb'", TextView.class);
    target.share_award_jd = Utils.findRequiredViewAsType(source, R.id.share_award_jd, "field 'share_award_jd'", TextView.class);
    target.shopping_number_jd = Utils.findRequiredViewAsType(source, R.id.shopping_number_jd, "field 'shopping_number_jd'", TextView.class);
    target.share_award_pdd = Utils.findRequiredViewAsType(source, R.id.share_award_pdd, "field 'share_award_pdd'", TextView.class);
    target.shopping_number_pdd = Utils.findRequiredViewAsType(source, R.id.shopping_number_pdd, "field 'shopping_number_pdd'", TextView.class);
    target.companyCircle = Utils.findRequiredViewAsType(source, R.id.company_circle, "field 'companyCircle'", TextView.class);
    target.validMember = Utils.findRequiredViewAsType(source, R.id.valid_member, "field 'validMember'", TextView.class);
    // search_he has no target field and only its listener is bound, so the view is kept solely so
    // unbind can clear that listener.
    view = Utils.findRequiredView(source, R.id.search_he, "method 'onSearch'");
    view2131297294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call fails the check above even if a later
    // line throws.
    this.target = null;

    target.ds = null;
    target.userName = null;
    target.tjr = null;
    target.join = null;
    target.finallyRegister = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.shoppingNumber = null;
    target.shareAward = null;
    target.share_award_tb = null;
    target.shopping_number_tb = null;
    target.share_award_jd = null;
    target.shopping_number_jd = null;
    target.share_award_pdd = null;
    target.shopping_number_pdd = null;
    target.companyCircle = null;
    target.validMember = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the target.
    view2131297426.setOnClickListener(null);
    view2131297426 = null;
    view2131297427.setOnClickListener(null);
    view2131297427 = null;
    view2131297428.setOnClickListener(null);
    view2131297428 = null;
    view2131297294.setOnClickListener(null);
    view2131297294 = null;
  }
}
