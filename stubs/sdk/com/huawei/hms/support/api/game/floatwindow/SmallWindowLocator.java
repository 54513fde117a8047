// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// No position is ever saved, so both ratios are -1 and the manager uses ScreenUtil's defaults.
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;

class SmallWindowLocator {
    private static final SmallWindowLocator NONE = new SmallWindowLocator();

    static SmallWindowLocator from(Activity activity) {
        return NONE;
    }

    float getRatioX() {
        return -1f;
    }

    float getRatioY() {
        return -1f;
    }
}
