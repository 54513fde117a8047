// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// Run when the game box could not be bound: it is logged.
package com.huawei.hms.support.api.game.floatwindow;

import com.huawei.hms.support.log.LogUtil;

class ShowBuoyErrorTask implements Runnable {
    final FloatWindowManager.ShowBuoyCallback mCallback;

    ShowBuoyErrorTask(FloatWindowManager.ShowBuoyCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        LogUtil.error("FloatWindowManager", "show buoy failed: game box not available");
    }
}
