// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// Message 1: the buoy state changed (hide the small window while the buoy shows, else show it);
// message 2: the red-dot state changed.
package com.huawei.hms.support.api.game.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BuoyHandler extends Handler {
    final FloatWindowManager mOuter;

    BuoyHandler(FloatWindowManager outer, Looper looper) {
        super(looper);
        mOuter = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (mOuter.isBuoyShown()) {
                mOuter.hideSmallWindow();
            } else {
                mOuter.showSmallWindow();
            }
        } else if (msg.what == 2) {
            mOuter.updateRedState();
        }
    }
}
