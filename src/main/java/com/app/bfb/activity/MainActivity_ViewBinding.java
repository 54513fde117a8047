/*
 * Binds MainActivity's two frame layouts, five clickable views and two text labels from the
 * layout. Every click on the five clickable views goes to the single onViewClicked method. The
 * clickable views are also stored here so unbind can remove their listeners after it clears the
 * activity's fields. unbind may run only once; a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * One reference per clickable view, kept for unbind. burstText and imText have none because no
   * listener is set on them.
   */
  private View homeTextClickView;
  private View classifyTextClickView;
  private View burstLayoutClickView;
  private View imLayoutClickView;
  private View memberTextClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the lookup root, covering the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    // A missing id throws with the given field and method description, and castView throws if the
    // view is not of the stated type.
    view = Utils.findRequiredView(source, R.id.home_text, "field 'homeText' and method 'onViewClicked'");
    target.homeText = Utils.castView(view, R.id.home_text, "field 'homeText'", TextView.class);
    homeTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.classify_text, "field 'classifyText' and method 'onViewClicked'");
    target.classifyText = Utils.castView(view, R.id.classify_text, "field 'classifyText'", TextView.class);
    classifyTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // burstText gets no listener; only burstLayout forwards clicks.
    target.burstText = Utils.findRequiredViewAsType(source, R.id.burst_text, "field 'burstText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.burst_layout, "field 'burstLayout' and method 'onViewClicked'");
    target.burstLayout = Utils.castView(view, R.id.burst_layout, "field 'burstLayout'", LinearLayout.class);
    burstLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imText = Utils.findRequiredViewAsType(source, R.id.im_text, "field 'imText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_layout, "field 'imLayout' and method 'onViewClicked'");
    target.imLayout = Utils.castView(view, R.id.im_layout, "field 'imLayout'", RelativeLayout.class);
    imLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_text, "field 'memberText' and method 'onViewClicked'");
    target.memberText = Utils.castView(view, R.id.member_text, "field 'memberText'", TextView.class);
    memberTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup is independent, so binding mainView after the listeners has no effect on them.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before any field, so a repeated unbind fails here instead of dereferencing
    // the nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.homeText = null;
    target.classifyText = null;
    target.burstText = null;
    target.burstLayout = null;
    target.imText = null;
    target.imLayout = null;
    target.memberText = null;
    target.mainView = null;

    // Removing each listener releases the anonymous object that holds the activity.
    homeTextClickView.setOnClickListener(null);
    homeTextClickView = null;
    classifyTextClickView.setOnClickListener(null);
    classifyTextClickView = null;
    burstLayoutClickView.setOnClickListener(null);
    burstLayoutClickView = null;
    imLayoutClickView.setOnClickListener(null);
    imLayoutClickView = null;
    memberTextClickView.setOnClickListener(null);
    memberTextClickView = null;
  }
}
