/*
 * Connects SeekActivity2's annotated fields to views in the layout and sends clicks on back_btn
 * and tv_search to its onClick; unbind undoes both. Two View fields keep the clickable views so
 * that their listeners can be removed later.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SeekActivity2_ViewBinding implements Unbinder {
  private SeekActivity2 target;

  private View view2131296406;

  private View view2131297599;

  @UiThread
  public SeekActivity2_ViewBinding(SeekActivity2 target) {
    // Uses the activity's decor view as the source, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity2_ViewBinding(final SeekActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
    // different type.
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    // Found once as a plain View, then cast, because the same view serves both as a field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mIvBackBtn' and method 'onClick'");
    target.mIvBackBtn = Utils.castView(view, R.id.back_btn, "field 'mIvBackBtn'", ImageView.class);
    view2131296406 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    view2131297599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity2 target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTitle = null;
    target.mIvBackBtn = null;
    target.mTvTitle = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mMagicIndicator = null;

    // Detaches the listeners so the views stop holding a reference to the activity.
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131297599.setOnClickListener(null);
    view2131297599 = null;
  }
}
