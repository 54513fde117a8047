/*
 * The throttling state belongs to each instance, so one instance shared by several views throttles
 * all of them together.
 */
package com.app.bfb.bgabanner;

import android.view.View;

/**
 * 防止重复点击：距上次有效点击不足 1 秒的点击被忽略
 */
public abstract class BGAOnNoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * This starts at 0, so the first click always passes, and ignored clicks leave it unchanged.
     * Clicks 0.5 s and 1.2 s after a forwarded one: the first is dropped, the second goes through.
     */
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime > MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
