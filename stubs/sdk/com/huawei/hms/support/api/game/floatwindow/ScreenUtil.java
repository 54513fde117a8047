// Stand-in for a class of the HMS game float-window package that its other files use and the tree
// lacks (Huawei code, not this app's), written from FloatWindowManager's calls.
// Screen size from the activity's display metrics; the default place is the left edge, a quarter down.
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.util.DisplayMetrics;

class ScreenUtil {
    private static int sWidth;
    private static int sHeight;

    static void prepareScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        sWidth = dm.widthPixels;
        sHeight = dm.heightPixels;
    }

    static int getScreenWidth(Activity activity) {
        return sWidth;
    }

    static int getScreenHeight(Activity activity) {
        return sHeight;
    }

    static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    static int getDefaultX(Activity activity) {
        return 0;
    }

    static int getDefaultY(Activity activity) {
        return sHeight / 4;
    }
}
