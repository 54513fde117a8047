/*
 * Asks for runtime permissions on behalf of another activity and reports one result code back to
 * it. The static starter puts the permission names into the intent, onCreate issues a single
 * request, and the permission callback turns the grant results into a result code and finishes.
 */
package com.app.bfb.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限申请页：申请传入的权限，全部允许时回 PERMISSIONS_GRANTED，有被拒绝的回 PERMISSIONS_DENIED（1），
 * 调用方据此决定是否退出。
 */
public class PermissionActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0;

    /**
     * requestCode is the caller's own code, returned to its onActivityResult. The internal
     * REQUEST_CODE is separate from it.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the request is not issued again. The result is still expected through
        // onRequestPermissionsResult.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // Nothing to ask for counts as granted, and the activity finishes at once.
        if (permissions == null || permissions.length == 0) {
            setResult(PERMISSIONS_GRANTED);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so it is reported as denied.
        // Otherwise any single refusal turns the result to denied.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
