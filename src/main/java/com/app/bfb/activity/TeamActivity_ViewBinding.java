/*
 * Connects TeamActivity's view fields to views in a root view and sends clicks on six views to
 * target.onClick. unbind undoes both. The constructor looks up each required view by id and casts
 * it to the field's type. It keeps each clickable View in one of the view2131… fields so unbind
 * can later remove its listener. Each listener is a ButterKnife DebouncingOnClickListener, which
 * drops extra clicks that arrive while one is still being handled. unbind may run only once per
 * instance; a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private TeamActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners. Each is assigned once
   * in the constructor and set to null in unbind.
   */
  private View view2131297182;

  private View view2131297132;

  private View view2131297369;

  private View view2131297307;

  private View view2131296965;

  private View view2131296406;

  @UiThread
  public TeamActivity_ViewBinding(TeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamActivity_ViewBinding(final TeamActivity target, View source) {
    this.target = target;

    // One local is reused for every click target: each one is looked up, optionally cast, stored
    // and given a listener before the next lookup replaces it.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // field description is used only in that exception message.
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mLlSection = Utils.findRequiredViewAsType(source, R.id.ll_section, "field 'mLlSection'", LinearLayout.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.totalNumber, "field 'totalNumber'", TextView.class);
    target.mIvUnfold = Utils.findRequiredViewAsType(source, R.id.unfold, "field 'mIvUnfold'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // A view that is both a field and a click target is looked up once. The same View is then cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.previous_page_btn, "field 'mBtnPrevious' and method 'onClick'");
    target.mBtnPrevious = Utils.castView(view, R.id.previous_page_btn, "field 'mBtnPrevious'", Button.class);
    view2131297182 = view;
    // All six listeners call the same target.onClick and pass the clicked view, so that method
    // must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPage = Utils.findRequiredViewAsType(source, R.id.toPage, "field 'mEtPage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.page_down_btn, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.page_down_btn, "field 'mBtnNext'", Button.class);
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", TextView.class);
    // mView and bottomLayout are bound as plain View, so no cast or type check is made.
    target.mView = Utils.findRequiredView(source, R.id.view3, "field 'mView'");
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showTv, "field 'showTv' and method 'onClick'");
    target.showTv = Utils.castView(view, R.id.showTv, "field 'showTv'", TextView.class);
    view2131297369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // seekTv, ll_filter and back_btn get a click listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.seekTv, "method 'onClick'");
    view2131297307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClick'");
    view2131296965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCategory = null;
    target.mTvSort = null;
    target.mLlSection = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.totalNumber = null;
    target.mIvUnfold = null;
    target.recyclerView = null;
    target.mBtnPrevious = null;
    target.mEtPage = null;
    target.mBtnNext = null;
    target.mNoData = null;
    target.mView = null;
    target.bottomLayout = null;
    target.titleText = null;
    target.showTv = null;

    // Removing each listener drops the anonymous class, and with it the reference to the activity.
    // Each kept view is then set to null.
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131297369.setOnClickListener(null);
    view2131297369 = null;
    view2131297307.setOnClickListener(null);
    view2131297307 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
