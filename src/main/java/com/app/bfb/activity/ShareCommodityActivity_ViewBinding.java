/*
 * Connects ShareCommodityActivity to its layout. It finds views by id in the source view, stores
 * them in the activity's fields and gives some of them click listeners. Three tab views call
 * switchShareType. Four platform views call switchShareType and then share. The copy view calls
 * onCopyClick with no argument. Each clicked view is also kept here so unbind can remove its
 * listener, and unbind nulls every field the constructor set. A binding can be unbound only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareCommodityActivity_ViewBinding implements Unbinder {
  private ShareCommodityActivity target;

  /**
   * One field per view that carries a listener. The four platform views and the copy view are held
   * only here, not on the activity.
   */
  private View sharePicWordClickView;
  private View sharePosterClickView;
  private View shareLinkClickView;
  private View wxClickView;
  private View wxCircleClickView;
  private View qqClickView;
  private View qzoneClickView;

  private View copyClickView;

  /**
   * Looks up views from the window's decor view, so the activity must have set its content view
   * first.
   */
  @UiThread
  public ShareCommodityActivity_ViewBinding(ShareCommodityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareCommodityActivity_ViewBinding(final ShareCommodityActivity target, View source) {
    this.target = target;

    // Each required lookup fails with its quoted description when the id is missing, so layout ids
    // and these bindings must stay in step.
    target.mTvShareIncome = Utils.findRequiredViewAsType(source, R.id.tv_share_income, "field 'mTvShareIncome'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_share_pic_word, "field 'mTvSharePicWord' and method 'switchShareType'");
    target.mTvSharePicWord = Utils.castView(view, R.id.tv_share_pic_word, "field 'mTvSharePicWord'", TextView.class);
    sharePicWordClickView = view;
    // Clicks on the picture-and-text tab go to switchShareType with the tapped view. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
      }
    });
    target.mLlPicWord = Utils.findRequiredViewAsType(source, R.id.ll_pic_word, "field 'mLlPicWord'", LinearLayout.class);
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", TextView.class);
    target.mTvQuanhoujia1 = Utils.findRequiredViewAsType(source, R.id.tv_quanhoujia1, "field 'mTvQuanhoujia1'", TextView.class);
    target.mTvCoupon1 = Utils.findRequiredViewAsType(source, R.id.tv_coupon1, "field 'mTvCoupon1'", TextView.class);
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'mTvLink'", TextView.class);
    target.mTvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'mTvHint1'", TextView.class);
    // The QR poster tab uses the same switchShareType handler, which has to tell the tabs apart by
    // the view's id.
    view = Utils.findRequiredView(source, R.id.tv_share_qrcode_poster, "field 'mTvShareQrcodePoster' and method 'switchShareType'");
    target.mTvShareQrcodePoster = Utils.castView(view, R.id.tv_share_qrcode_poster, "field 'mTvShareQrcodePoster'", TextView.class);
    sharePosterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
      }
    });
    target.mFlPoster = Utils.findRequiredViewAsType(source, R.id.fl_poster, "field 'mFlPoster'", FrameLayout.class);
    target.mLlPoster = Utils.findRequiredViewAsType(source, R.id.ll_poster, "field 'mLlPoster'", LinearLayout.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mTvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'mTvTitle2'", TextView.class);
    // mLlCoupon is stored as a plain View with no type cast.
    target.mLlCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'mLlCoupon'");
    target.mTvCoupon2 = Utils.findRequiredViewAsType(source, R.id.tv_coupon2, "field 'mTvCoupon2'", TextView.class);
    target.mTvQuanhoujia2 = Utils.findRequiredViewAsType(source, R.id.tv_quanhoujia2, "field 'mTvQuanhoujia2'", TextView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    // The link tab is the third view routed to switchShareType; it is also kept as a field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_share_link, "field 'mTvShareLink' and method 'switchShareType'");
    target.mTvShareLink = Utils.castView(view, R.id.tv_share_link, "field 'mTvShareLink'", TextView.class);
    shareLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
      }
    });
    // For each platform view, switchShareType runs before share, and both get the same view. share
    // therefore sees whatever state the switch leaves behind.
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'switchShareType' and method 'share'");
    wxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
		target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_circle, "method 'switchShareType' and method 'share'");
    wxCircleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
		target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'switchShareType' and method 'share'");
    qqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
		target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'switchShareType' and method 'share'");
    qzoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShareType(p0);
		target.share(p0);
      }
    });
    // The copy handler takes no view, so the tapped view is not passed on.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first means a second unbind throws instead of reaching fields that are
    // already null.
    ShareCommodityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases all nineteen view references the constructor stored on the activity.
    target.mTvShareIncome = null;
    target.mTvSharePicWord = null;
    target.mLlPicWord = null;
    target.mRvPic = null;
    target.mTvTitle1 = null;
    target.mTvQuanhoujia1 = null;
    target.mTvCoupon1 = null;
    target.mTvLink = null;
    target.mTvHint1 = null;
    target.mTvShareQrcodePoster = null;
    target.mFlPoster = null;
    target.mLlPoster = null;
    target.mIvPic = null;
    target.mTvTitle2 = null;
    target.mLlCoupon = null;
    target.mTvCoupon2 = null;
    target.mTvQuanhoujia2 = null;
    target.mIvQrcode = null;
    target.mTvShareLink = null;

    // Removing each listener drops the anonymous class that holds the activity, then the view
    // reference itself is dropped. Any new click binding needs a matching pair here.
    sharePicWordClickView.setOnClickListener(null);
    sharePicWordClickView = null;
    sharePosterClickView.setOnClickListener(null);
    sharePosterClickView = null;
    shareLinkClickView.setOnClickListener(null);
    shareLinkClickView = null;
    wxClickView.setOnClickListener(null);
    wxClickView = null;
    wxCircleClickView.setOnClickListener(null);
    wxCircleClickView = null;
    qqClickView.setOnClickListener(null);
    qqClickView = null;
    qzoneClickView.setOnClickListener(null);
    qzoneClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
  }
}
