/*
 * Fills FilterBar's view fields by id lookups in the source view and attaches Butter Knife's
 * debouncing click listeners, then undoes both in unbind. Construction fails at once if an id is
 * missing or a view has the wrong type. All six clickable views share one handler, so
 * onViewClicked must tell them apart by the view it receives. Each clickable view is also kept
 * here so unbind can detach its listener.
 */
package com.app.bfb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds FilterBar's sort tabs and price range; the tab and confirmPrice clicks go to onViewClicked.
 * FilterBar inflates its layout into itself, so the view is also the root searched for ids.
 */
public class FilterBar_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what blocks a second unbind.
   */
  private FilterBar target;

  /**
   * These references exist only so unbind can remove the listeners; the target never reads them.
   */
  private View tvDefaultView;
  private View tvSalesVolumeView;
  private View tvPriceView;
  private View tvBondView;
  private View tvFilterView;
  private View confirmPriceView;

  @UiThread
  public FilterBar_ViewBinding(FilterBar target) {
    // The one-argument form uses the target as both owner and search root.
    this(target, target);
  }

  @UiThread
  public FilterBar_ViewBinding(final FilterBar target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method from this description, when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onViewClicked'");
    // Throws if the found view is not a TextView.
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    tvDefaultView = view;
    // In Butter Knife, these listeners share one debounce flag that resets on the main thread's
    // next pass, so a second click on any of them before then is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onViewClicked'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    tvSalesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onViewClicked'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    tvPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bond, "field 'mTvBond' and method 'onViewClicked'");
    target.mTvBond = Utils.castView(view, R.id.tv_bond, "field 'mTvBond'", TextView.class);
    tvBondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The filter container and both price inputs are bound without click listeners.
    target.mFlFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'mFlFilter'", FrameLayout.class);
    target.mEtStartPrice = Utils.findRequiredViewAsType(source, R.id.startPrice, "field 'mEtStartPrice'", EditText.class);
    target.mEtEndPrice = Utils.findRequiredViewAsType(source, R.id.endPrice, "field 'mEtEndPrice'", EditText.class);
    // confirmPrice has no field on the target, so this binding holds its only reference.
    view = Utils.findRequiredView(source, R.id.confirmPrice, "method 'onViewClicked'");
    confirmPriceView = view;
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
    FilterBar target = this.target;
    // A second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even a partly finished unbind blocks a repeat call.
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;
    target.mTvBond = null;
    target.mTvFilter = null;
    target.mFlFilter = null;
    target.mEtStartPrice = null;
    target.mEtEndPrice = null;

    // Removing the listeners stops clicks after unbind from reaching onViewClicked on a target
    // whose fields are now null.
    tvDefaultView.setOnClickListener(null);
    tvDefaultView = null;
    tvSalesVolumeView.setOnClickListener(null);
    tvSalesVolumeView = null;
    tvPriceView.setOnClickListener(null);
    tvPriceView = null;
    tvBondView.setOnClickListener(null);
    tvBondView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    confirmPriceView.setOnClickListener(null);
    confirmPriceView = null;
  }
}
