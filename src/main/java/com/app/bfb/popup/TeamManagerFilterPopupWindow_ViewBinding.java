/*
 * Connects TeamManagerFilterPopupWindow's fields to views found by id inside source, and sends
 * clicks on twelve views to target.onClick. Twelve fields are assigned; ten of their views also
 * get clicks, and fl_root and ll_content get clicks with no field. unbind undoes all of it once:
 * it nulls the target's fields and detaches every click listener. After unbind, the popup's view
 * fields are null.
 */
package com.app.bfb.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamManagerFilterPopupWindow_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have been cleared.
   */
  private TeamManagerFilterPopupWindow target;

  /**
   * The view fields keep each view that got a click listener, so that unbind can remove that
   * listener later.
   */
  private View view2131297618;

  private View view2131297633;

  private View view2131297619;

  private View view2131297623;

  private View view2131297566;

  private View view2131297587;

  private View view2131297552;

  private View view2131297569;

  private View view2131296686;

  private View view2131296961;

  private View view2131297595;

  private View view2131297523;

  /**
   * Every lookup is required, so an id missing from source makes the constructor throw, and the
   * description string names the missing field or method in the error.
   */
  @UiThread
  public TeamManagerFilterPopupWindow_ViewBinding(TeamManagerFilterPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // Finds the view and casts it to GridLayout in one step.
    target.glType = Utils.findRequiredViewAsType(source, R.id.gl_type, "field 'glType'", GridLayout.class);
    // The view is looked up once and then used both as the field and as the click source; the
    // description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.tv_sum_shop_income, "field 'tvSumShopIncome' and method 'onClick'");
    target.tvSumShopIncome = Utils.castView(view, R.id.tv_sum_shop_income, "field 'tvSumShopIncome'", TextView.class);
    view2131297618 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_valid_member, "field 'tvValidMember' and method 'onClick'");
    target.tvValidMember = Utils.castView(view, R.id.tv_valid_member, "field 'tvValidMember'", TextView.class);
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sum_shop_number, "field 'tvSumShopNumber' and method 'onClick'");
    target.tvSumShopNumber = Utils.castView(view, R.id.tv_sum_shop_number, "field 'tvSumShopNumber'", TextView.class);
    view2131297619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tb_shop_number, "field 'tvTbShopNumber' and method 'onClick'");
    target.tvTbShopNumber = Utils.castView(view, R.id.tv_tb_shop_number, "field 'tvTbShopNumber'", TextView.class);
    view2131297623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jd_shop_number, "field 'tvJdShopNumber' and method 'onClick'");
    target.tvJdShopNumber = Utils.castView(view, R.id.tv_jd_shop_number, "field 'tvJdShopNumber'", TextView.class);
    view2131297566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pt_shop_number, "field 'tvPtShopNumber' and method 'onClick'");
    target.tvPtShopNumber = Utils.castView(view, R.id.tv_pt_shop_number, "field 'tvPtShopNumber'", TextView.class);
    view2131297587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // flOrder and the two EditTexts below get fields but no click listener.
    target.flOrder = Utils.findRequiredViewAsType(source, R.id.fl_order, "field 'flOrder'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_high_to_low, "field 'tvHighToLow' and method 'onClick'");
    target.tvHighToLow = Utils.castView(view, R.id.tv_high_to_low, "field 'tvHighToLow'", TextView.class);
    view2131297552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_low_to_high, "field 'tvLowToHigh' and method 'onClick'");
    target.tvLowToHigh = Utils.castView(view, R.id.tv_low_to_high, "field 'tvLowToHigh'", TextView.class);
    view2131297569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etLow = Utils.findRequiredViewAsType(source, R.id.et_low, "field 'etLow'", EditText.class);
    target.etHigh = Utils.findRequiredViewAsType(source, R.id.et_high, "field 'etHigh'", EditText.class);
    // fl_root and ll_content get only click handling, so they are stored here and nowhere on the
    // target.
    view = Utils.findRequiredView(source, R.id.fl_root, "method 'onClick'");
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClick'");
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    view2131297595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view2131297523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the twelve target fields and then detaches the twelve click listeners. A second call
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeamManagerFilterPopupWindow target = this.target;
    // The target is read into a local and the field cleared first, so a repeated unbind fails at
    // once instead of half-running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glType = null;
    target.tvSumShopIncome = null;
    target.tvValidMember = null;
    target.tvSumShopNumber = null;
    target.tvTbShopNumber = null;
    target.tvJdShopNumber = null;
    target.tvPtShopNumber = null;
    target.flOrder = null;
    target.tvHighToLow = null;
    target.tvLowToHigh = null;
    target.etLow = null;
    target.etHigh = null;

    // Detaching the listener drops the view's reference to target, which the anonymous listener
    // captured.
    view2131297618.setOnClickListener(null);
    view2131297618 = null;
    view2131297633.setOnClickListener(null);
    view2131297633 = null;
    view2131297619.setOnClickListener(null);
    view2131297619 = null;
    view2131297623.setOnClickListener(null);
    view2131297623 = null;
    view2131297566.setOnClickListener(null);
    view2131297566 = null;
    view2131297587.setOnClickListener(null);
    view2131297587 = null;
    view2131297552.setOnClickListener(null);
    view2131297552 = null;
    view2131297569.setOnClickListener(null);
    view2131297569 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
    view2131297595.setOnClickListener(null);
    view2131297595 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}
