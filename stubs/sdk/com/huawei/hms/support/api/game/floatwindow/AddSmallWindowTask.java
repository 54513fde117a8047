// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// Adds the manager's float view to the window manager.
package com.huawei.hms.support.api.game.floatwindow;

import android.view.WindowManager;

import com.huawei.hms.support.log.LogUtil;

class AddSmallWindowTask implements Runnable {
    final FloatWindowManager mOuter;
    final WindowManager mWindowManager;

    AddSmallWindowTask(FloatWindowManager outer, WindowManager windowManager) {
        mOuter = outer;
        mWindowManager = windowManager;
    }

    @Override
    public void run() {
        try {
            mWindowManager.addView(mOuter.mFloatView, mOuter.mLayoutParams);
        } catch (Exception e) {
            LogUtil.logException("FloatWindowManager", "addSmallWindow exception:", e);
        }
    }
}
