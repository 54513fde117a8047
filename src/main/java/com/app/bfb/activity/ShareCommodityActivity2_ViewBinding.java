/*
 * Connects ShareCommodityActivity2 to its layout. The constructor finds each view by id in the
 * source view and stores it in a field of the activity. It attaches click listeners that all
 * forward to the activity's single onClick method. The clicked views are also kept in this object
 * so that unbind can detach their listeners later. After unbind clears the activity's fields and
 * listeners, this binding cannot be used again.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareCommodityActivity2_ViewBinding implements Unbinder {
  private ShareCommodityActivity2 target;

  /**
   * These views carry a listener and are held so unbind can remove it. The copy and share views
   * have no activity field, so these are the only references to them here.
   */
  private View posterClickView;
  private View img1ClickView;
  private View img2ClickView;
  private View img3ClickView;

  private View copyClickView;
  private View shareClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before this runs.
   */
  @UiThread
  public ShareCommodityActivity2_ViewBinding(ShareCommodityActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareCommodityActivity2_ViewBinding(final ShareCommodityActivity2 target, View source) {
    this.target = target;

    // Each findRequired call fails with its quoted description if the id is missing from the
    // layout. A renamed id therefore breaks binding when the screen opens instead of leaving a
    // null field.
    target.mTvShareIncome = Utils.findRequiredViewAsType(source, R.id.tv_share_income, "field 'mTvShareIncome'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_poster1, "field 'mIvPoster' and method 'onClick'");
    target.mIvPoster = Utils.castView(view, R.id.iv_poster1, "field 'mIvPoster'", ImageView.class);
    posterClickView = view;
    // The debouncing listener drops rapid repeat clicks, then passes the tapped view to onClick.
    // onClick must tell the six clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three frames are stored as plain View, with no type cast.
    target.mFlImg1 = Utils.findRequiredView(source, R.id.fl_img1, "field 'mFlImg1'");
    target.mFlImg2 = Utils.findRequiredView(source, R.id.fl_img2, "field 'mFlImg2'");
    target.mFlImg3 = Utils.findRequiredView(source, R.id.fl_img3, "field 'mFlImg3'");
    view = Utils.findRequiredView(source, R.id.iv_img1, "field 'mIvImg1' and method 'onClick'");
    target.mIvImg1 = Utils.castView(view, R.id.iv_img1, "field 'mIvImg1'", ImageView.class);
    img1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img2, "field 'mIvImg2' and method 'onClick'");
    target.mIvImg2 = Utils.castView(view, R.id.iv_img2, "field 'mIvImg2'", ImageView.class);
    img2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img3, "field 'mIvImg3' and method 'onClick'");
    target.mIvImg3 = Utils.castView(view, R.id.iv_img3, "field 'mIvImg3'", ImageView.class);
    img3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four state icons and the text views are bound only as fields; none of them gets a
    // listener.
    target.mIvPosterState = Utils.findRequiredViewAsType(source, R.id.iv_poster_state, "field 'mIvPosterState'", ImageView.class);
    target.mIvImg1State = Utils.findRequiredViewAsType(source, R.id.iv_img1_state, "field 'mIvImg1State'", ImageView.class);
    target.mIvImg2State = Utils.findRequiredViewAsType(source, R.id.iv_img2_state, "field 'mIvImg2State'", ImageView.class);
    target.mIvImg3State = Utils.findRequiredViewAsType(source, R.id.iv_img3_state, "field 'mIvImg3State'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvQuanhoujia = Utils.findRequiredViewAsType(source, R.id.tv_quanhoujia, "field 'mTvQuanhoujia'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'mTvLink'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // These two views are bound only for the click and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareClickView = view;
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
    // Clearing target first makes a second unbind call throw instead of reaching fields that are
    // already null.
    ShareCommodityActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eighteen fields the constructor set, so the activity holds no views after unbind.
    target.mTvShareIncome = null;
    target.mIvPoster = null;
    target.mFlImg1 = null;
    target.mFlImg2 = null;
    target.mFlImg3 = null;
    target.mIvImg1 = null;
    target.mIvImg2 = null;
    target.mIvImg3 = null;
    target.mIvPosterState = null;
    target.mIvImg1State = null;
    target.mIvImg2State = null;
    target.mIvImg3State = null;
    target.mTvTitle = null;
    target.mTvQuanhoujia = null;
    target.mTvCoupon = null;
    target.mTvDivider = null;
    target.mTvLink = null;
    target.mTvHint = null;

    // Removing each listener drops the anonymous class that holds the activity, then the held view
    // is released. Any new click binding needs a matching pair here.
    posterClickView.setOnClickListener(null);
    posterClickView = null;
    img1ClickView.setOnClickListener(null);
    img1ClickView = null;
    img2ClickView.setOnClickListener(null);
    img2ClickView = null;
    img3ClickView.setOnClickListener(null);
    img3ClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
