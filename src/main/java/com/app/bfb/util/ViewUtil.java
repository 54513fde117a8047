/*
 * Lets window content extend under a transparent status bar and keeps layouts clear of it.
 * setTransparentForWindow changes the window, getFakeStateBar sizes the tagged placeholder from
 * getStatusBarHeight, and setStatusBarTextColor then flips only the dark-icon bit. viewToBitmap
 * renders any view into a white-backed bitmap, laying it out first when it has no size yet.
 */
package com.app.bfb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：窗口透明延伸到状态栏下，布局里 tag 为 "fake_status_bar" 的 View 占住状态栏的位置
 */
public class ViewUtil {
    public static final String FAKE_STATUS_BAR_TAG = "fake_status_bar";

    /**
     * 找到假状态栏并把高度设为状态栏高度，布局里没有时返回 null
     */
    public static View getFakeStateBar(View decorView) {
        // findViewWithTag checks the decor view itself and then its descendants, returning the
        // first match, so only one placeholder per window gets resized.
        View fakeStatusBar = decorView.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fakeStatusBar != null) {
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            // A view without layout params is returned with its height unchanged.
            if (params != null) {
                params.height = getStatusBarHeight(fakeStatusBar.getContext());
                // Params are set back so the new height takes effect in the next layout pass.
                fakeStatusBar.setLayoutParams(params);
            }
        }
        return fakeStatusBar;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面（可在 setContentView 之前调用）
     */
    public static void setTransparentForWindow(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because setStatusBarColor has no effect while it is
            // set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces every flag, so calling setStatusBarTextColor before
            // this would lose the dark-icon bit; call this first.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @param dark true 深色状态栏文字（6.0 起支持）
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        // Below API 23 the call does nothing and the icons keep their default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is toggled, so the fullscreen and stable flags set by
            // setTransparentForWindow are kept.
            int visibility = decorView.getSystemUiVisibility();
            if (dark) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension, so the placeholder would collapse to zero
        // height.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 把 View 画成 Bitmap。没有布局过的 View（inflate 后未加到界面）按屏幕宽度测量、高度自适应
     */
    public static Bitmap viewToBitmap(View view) {
        // A view that has never been laid out reports zero size. It is measured at exactly the
        // screen width with an unspecified height, so for a 1080 px screen it becomes 1080 px wide
        // and as tall as its content needs.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(view.getContext()), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects zero sizes, so a view that still measures 0 produces a 1×1 bitmap
        // instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent parts of the view come out white rather than transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
