// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// getVersionCode asks the PackageManager, 0 when the package is not installed.
package com.huawei.hms.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {
    private final Context mContext;

    public PackageHelper(Context context) {
        mContext = context;
    }

    public int getVersionCode(String packageName) {
        try {
            return mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
