/*
 * Runs on the UI thread to detach the manager's FloatView from the window manager. Any exception
 * from removeView is logged and swallowed. The view and layout params are cleared regardless, so
 * the next showSmallWindow builds both afresh.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;

import com.huawei.hms.support.log.LogUtil;

class RemoveSmallWindowTask implements Runnable {
    final FloatWindowManager mOuter;
    final Activity mActivity;
    RemoveSmallWindowTask(FloatWindowManager outer, Activity activity) {
        mOuter = outer;
        mActivity = activity;
    }
    @Override
    public void run() {
        try {
            LogUtil.debug("FloatWindowManager", "removeSmallWindow");
            mOuter.getWindowManager(mOuter.getContextOf(mActivity)).removeView(mOuter.mFloatView);
        } catch (Exception e) {
            LogUtil.logException("FloatWindowManager", "removeSmallWindow exception:", e);
        }
        mOuter.mFloatView = null;
        mOuter.mLayoutParams = null;
    }
}
