// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// Run when an auto-hide ends: the small window shows again.
package com.huawei.hms.support.api.game.floatwindow;

class AutoHideCallback implements Runnable {
    final FloatWindowManager mOuter;

    AutoHideCallback(FloatWindowManager outer) {
        mOuter = outer;
    }

    @Override
    public void run() {
        mOuter.setAutoHide(false);
        mOuter.showSmallWindow();
    }
}
