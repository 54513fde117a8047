// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// The buoy callback registered before a small window exists; it reacts to nothing.
package com.huawei.hms.support.api.game.floatwindow;

import com.huawei.hms.support.api.game.gamebox.BuoyCallback;

class DefaultBuoyCallback implements BuoyCallback {
}
