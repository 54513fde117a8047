// Stand-in for KProgressHUD (com.kaopiz.kprogresshud), written from this app's calls: create(Context),
// setLabel, show, dismiss (and isShowing). A small dialog with a spinner and an optional label;
// show() does nothing once the Activity is finishing, dismiss() is safe when nothing shows.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds its dialog on the first show and reuses it, so a label set before show is kept in mLabel
 * and applied when createDialog runs. Unlike the library, it has no setStyle, setDetailsLabel,
 * setCancellable or setDimAmount.
 */
public class KProgressHUD {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mLabelView;
    private String mLabel;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        if (mLabelView != null) {
            mLabelView.setText(label);
            mLabelView.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        }
        return this;
    }

    public KProgressHUD show() {
        if (isShowing() || mContext == null) {
            return this;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return this;
        }
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已随 Activity 销毁
            }
        }
    }

    private Dialog createDialog() {
        float density = mContext.getResources().getDisplayMetrics().density;
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(mContext));
        mLabelView = new TextView(mContext);
        mLabelView.setTextColor(Color.WHITE);
        box.addView(mLabelView);
        setLabel(mLabel);

        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
