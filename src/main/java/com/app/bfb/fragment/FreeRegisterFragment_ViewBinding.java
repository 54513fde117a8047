/*
 * Wires a FreeRegisterFragment to the views of an inflated layout. The constructor looks up each
 * required view under source, stores it in the fragment's fields, and attaches click listeners
 * that call the fragment's onViewClicked or onIvDelClick. The five clickable views are also kept
 * in this object's own fields so that unbind can detach their listeners. unbind clears every field
 * the constructor set and can succeed only once per binding, since a second call finds target null
 * and throws.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.TimeButton;

public class FreeRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private FreeRegisterFragment target;

  /**
   * Holds the same view as target.gainVerificationBtn, kept here so unbind can remove its listener
   * after the fragment field is nulled.
   */
  private View view7f0901d1;

  private View view7f0900c4;

  private View view7f090261;

  private View view7f09025f;

  private View view7f090260;

  @UiThread
  public FreeRegisterFragment_ViewBinding(final FreeRegisterFragment target, View source) {
    this.target = target;

    View view;
    target.etReferrer = Utils.findRequiredViewAsType(source, R.id.et_referrer, "field 'etReferrer'", EditText.class);
    target.etQQ = Utils.findRequiredViewAsType(source, R.id.et_QQ, "field 'etQQ'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    // The lookup and the cast are separate steps because the raw view is also needed for the
    // listener and for the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.gain_verification_btn, "field 'gainVerificationBtn' and method 'onViewClicked'");
    target.gainVerificationBtn = Utils.castView(view, R.id.gain_verification_btn, "field 'gainVerificationBtn'", TimeButton.class);
    view7f0901d1 = view;
    // Both the verification button and the register button call onViewClicked, passing the clicked
    // view so the handler can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHintReferrer = Utils.findRequiredViewAsType(source, R.id.tv_hint_referrer, "field 'tvHintReferrer'", TextView.class);
    target.tvHintQQ = Utils.findRequiredViewAsType(source, R.id.tv_hint_QQ, "field 'tvHintQQ'", TextView.class);
    target.tvHintPhone = Utils.findRequiredViewAsType(source, R.id.tv_hint_phone, "field 'tvHintPhone'", TextView.class);
    // The three operate icons all call onIvDelClick with the clicked view as the argument.
    view = Utils.findRequiredView(source, R.id.iv_operate_referrer, "field 'ivOperateReferrer' and method 'onIvDelClick'");
    target.ivOperateReferrer = Utils.castView(view, R.id.iv_operate_referrer, "field 'ivOperateReferrer'", ImageView.class);
    view7f090261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operate_QQ, "field 'ivOperateQQ' and method 'onIvDelClick'");
    target.ivOperateQQ = Utils.castView(view, R.id.iv_operate_QQ, "field 'ivOperateQQ'", ImageView.class);
    view7f09025f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operate_phone, "field 'ivOperatePhone' and method 'onIvDelClick'");
    target.ivOperatePhone = Utils.castView(view, R.id.iv_operate_phone, "field 'ivOperatePhone'", ImageView.class);
    view7f090260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRegisterFragment target = this.target;
    // Guards against a second unbind. The target is read into a local first so its fields can
    // still be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReferrer = null;
    target.etQQ = null;
    target.etPhone = null;
    target.verificationEdit = null;
    target.gainVerificationBtn = null;
    target.btnRegister = null;
    target.tvHintReferrer = null;
    target.tvHintQQ = null;
    target.tvHintPhone = null;
    target.ivOperateReferrer = null;
    target.ivOperateQQ = null;
    target.ivOperatePhone = null;

    // Listeners are removed as well as the references dropped, so the views no longer hold
    // listeners that capture the fragment.
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f090261.setOnClickListener(null);
    view7f090261 = null;
    view7f09025f.setOnClickListener(null);
    view7f09025f = null;
    view7f090260.setOnClickListener(null);
    view7f090260 = null;
  }
}
