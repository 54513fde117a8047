// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// Auto-hide is never enabled here, so the callback is only kept until stopAutoHide.
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;

class AutoHideManager {
    private static final AutoHideManager INSTANCE = new AutoHideManager();
    private AutoHideCallback mCallback;

    static AutoHideManager getInstance() {
        return INSTANCE;
    }

    boolean isAutoHideEnabled(Activity activity) {
        return false;
    }

    void setCallback(AutoHideCallback callback) {
        mCallback = callback;
    }

    void stopAutoHide() {
        mCallback = null;
    }
}
