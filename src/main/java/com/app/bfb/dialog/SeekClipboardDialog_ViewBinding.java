/*
 * Connects a SeekClipboardDialog to its views. It looks up the four view fields by id, keeps each
 * clickable view, and routes clicks on six views to onViewClicked through debouncing listeners.
 * All binding happens in the constructor. unbind reverses it by clearing the target's fields and
 * detaching every listener, and it may run only once.
 */
package com.app.bfb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekClipboardDialog_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private SeekClipboardDialog target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View view2131296876;

  private View view2131296875;

  private View view2131296874;

  private View view2131296963;

  private View view2131297518;

  private View view2131297599;

  @UiThread
  public SeekClipboardDialog_ViewBinding(SeekClipboardDialog target) {
    // The one-argument form binds against the window's decor view, so the whole dialog content is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekClipboardDialog_ViewBinding(final SeekClipboardDialog target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field or method in the error raised when the id is missing
    // from source.
    target.mTvSeekContent = Utils.findRequiredViewAsType(source, R.id.tv_seek_content, "field 'mTvSeekContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_seek_tb, "field 'mIvSeekTb' and method 'onViewClicked'");
    target.mIvSeekTb = Utils.castView(view, R.id.iv_seek_tb, "field 'mIvSeekTb'", ImageView.class);
    view2131296876 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seek_pdd, "field 'mIvSeekPdd' and method 'onViewClicked'");
    target.mIvSeekPdd = Utils.castView(view, R.id.iv_seek_pdd, "field 'mIvSeekPdd'", ImageView.class);
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seek_jd, "field 'mIvSeekJd' and method 'onViewClicked'");
    target.mIvSeekJd = Utils.castView(view, R.id.iv_seek_jd, "field 'mIvSeekJd'", ImageView.class);
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_dialog, tv_cancel and tv_search get only a click route, with no field on the dialog.
    view = Utils.findRequiredView(source, R.id.ll_dialog, "method 'onViewClicked'");
    view2131296963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131297518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view2131297599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekClipboardDialog target = this.target;
    // A second call fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSeekContent = null;
    target.mIvSeekTb = null;
    target.mIvSeekPdd = null;
    target.mIvSeekJd = null;

    // Listeners are detached so these views no longer reach back into the dialog.
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
    view2131297518.setOnClickListener(null);
    view2131297518 = null;
    view2131297599.setOnClickListener(null);
    view2131297599 = null;
  }
}
