/*
 * Converts dp and sp to pixels and reads screen size from a context's display metrics. The
 * one-argument dip2px uses the application instance.
 */
package com.app.bfb.util;

import android.content.Context;

import com.app.bfb.MainApplication;

/**
 * 尺寸换算和屏幕宽高
 */
public class ScreenUtils {

    public static int dip2px(float dp) {
        return dip2px(MainApplication.sInstance, dp);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
