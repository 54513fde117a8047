// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// The buoy callback of a shown small window; it only holds its manager.
package com.huawei.hms.support.api.game.floatwindow;

import com.huawei.hms.support.api.game.gamebox.BuoyCallback;

class BuoyStateCallback implements BuoyCallback {
    final FloatWindowManager mOuter;

    BuoyStateCallback(FloatWindowManager outer) {
        mOuter = outer;
    }
}
