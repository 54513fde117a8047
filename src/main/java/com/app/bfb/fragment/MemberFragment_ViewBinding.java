/*
 * Connects MemberFragment to its inflated layout. The constructor looks up ten views and stores
 * them in the fragment's fields. It then finds eighteen clickable views and gives each a
 * debouncing listener. Every listener forwards the click to the fragment's one onViewClicked
 * handler, which can tell the entries apart only by the view passed in. Each clickable view is
 * also kept in a field of this binding so that unbind can detach its listener later. unbind works
 * once; after it the binding holds no views and a second call throws.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds MemberFragment's views and sends the clicks of every entry in its @OnClick list to
 * onViewClicked. 2131297686 is the literal id the fragment names.
 */
public class MemberFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here is how unbind detects that it
   * has already run.
   */
  private MemberFragment target;

  /**
   * Each of these fields keeps one clickable view only so that unbind can remove its listener; the
   * fragment never sees them.
   */
  private View setPortraitView;
  private View findIndentView;
  private View incomeDetailTextView;
  private View storeIndentView;
  private View allMoneyLayoutView;
  private View invitationTvView;
  private View teamManagementView;
  private View setImgView;
  private View tbIndentView;
  private View shareAwardLayoutView;
  private View connectionServiceView;
  private View browseView;
  private View fansCircleView;
  private View monthIncomeView;
  private View pingTuanView;
  private View copyView;
  private View bindingAlipayView;
  /**
   * Named after the raw numeric id it was looked up by, since that view is found without an R.id
   * constant.
   */
  private View view2131297686;

  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view: assigned, stored in its binding field, then given
    // its listener.
    View view;
    target.alipayHint = Utils.findRequiredViewAsType(source, R.id.alipayHint, "field 'alipayHint'", RelativeLayout.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.allMoney, "field 'allMoney'", TextView.class);
    target.friendIncome = Utils.findRequiredViewAsType(source, R.id.friendIncome, "field 'friendIncome'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    // set_portrait is both a fragment field and a click source, so it is found once as a plain
    // View and then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.set_portrait, "field 'setPortrait' and method 'onViewClicked'");
    target.setPortrait = Utils.castView(view, R.id.set_portrait, "field 'setPortrait'", ImageView.class);
    setPortraitView = view;
    // Every listener below makes the same call with the clicked view, so the view passed in is the
    // only thing that tells the fragment which entry was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.shareAward = Utils.findRequiredViewAsType(source, R.id.share_award, "field 'shareAward'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.userIdLayout = Utils.findRequiredViewAsType(source, R.id.userIdLayout, "field 'userIdLayout'", LinearLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    // From here on the views are click sources only: the fragment gets no field for them, just the
    // onViewClicked calls.
    view = Utils.findRequiredView(source, R.id.find_indent, "method 'onViewClicked'");
    findIndentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_detail_text, "method 'onViewClicked'");
    incomeDetailTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_indent, "method 'onViewClicked'");
    storeIndentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allMoneyLayout, "method 'onViewClicked'");
    allMoneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitationTv, "method 'onViewClicked'");
    invitationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_management, "method 'onViewClicked'");
    teamManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_img, "method 'onViewClicked'");
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_indent, "method 'onViewClicked'");
    tbIndentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareAwardLayout, "method 'onViewClicked'");
    shareAwardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectionService, "method 'onViewClicked'");
    connectionServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browse, "method 'onViewClicked'");
    browseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansCircle, "method 'onViewClicked'");
    fansCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncome, "method 'onViewClicked'");
    monthIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pingTuan, "method 'onViewClicked'");
    pingTuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindingAlipay, "method 'onViewClicked'");
    bindingAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Wired like the others, but found by the numeric id value itself rather than a named resource
    // constant, so the lookup depends on that exact value existing in source.
    view = Utils.findRequiredView(source, 2131297686, "method 'onViewClicked'");
    view2131297686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the instance field can be cleared before the fragment's fields are
    // released.
    MemberFragment target = this.target;
    // This check makes unbind single-use: the first call clears target, so any later call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are nulled; the views themselves stay in the layout.
    target.alipayHint = null;
    target.allMoney = null;
    target.friendIncome = null;
    target.nickName = null;
    target.setPortrait = null;
    target.userName = null;
    target.shareAward = null;
    target.userId = null;
    target.userIdLayout = null;
    target.constraintLayout = null;

    // Each click source loses its listener before its reference is dropped, so a view that
    // outlives the binding can no longer call into the released fragment.
    setPortraitView.setOnClickListener(null);
    setPortraitView = null;
    findIndentView.setOnClickListener(null);
    findIndentView = null;
    incomeDetailTextView.setOnClickListener(null);
    incomeDetailTextView = null;
    storeIndentView.setOnClickListener(null);
    storeIndentView = null;
    allMoneyLayoutView.setOnClickListener(null);
    allMoneyLayoutView = null;
    invitationTvView.setOnClickListener(null);
    invitationTvView = null;
    teamManagementView.setOnClickListener(null);
    teamManagementView = null;
    setImgView.setOnClickListener(null);
    setImgView = null;
    tbIndentView.setOnClickListener(null);
    tbIndentView = null;
    shareAwardLayoutView.setOnClickListener(null);
    shareAwardLayoutView = null;
    connectionServiceView.setOnClickListener(null);
    connectionServiceView = null;
    browseView.setOnClickListener(null);
    browseView = null;
    fansCircleView.setOnClickListener(null);
    fansCircleView = null;
    monthIncomeView.setOnClickListener(null);
    monthIncomeView = null;
    pingTuanView.setOnClickListener(null);
    pingTuanView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    bindingAlipayView.setOnClickListener(null);
    bindingAlipayView = null;
    view2131297686.setOnClickListener(null);
    view2131297686 = null;
  }
}
