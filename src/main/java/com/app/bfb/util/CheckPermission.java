/*
 * Checks runtime permissions against the application context and reports whether any requested
 * permission is still denied.
 */
package com.app.bfb.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class CheckPermission {
    private final Context mContext;

    public CheckPermission(Context context) {
        // Keeping the application context instead of the one passed in keeps an Activity from
        // being held by this object.
        mContext = context.getApplicationContext();
    }

    /**
     * 有任一权限未授予时返回 true
     */
    public boolean permissionSet(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
