// Stand-in for U-Share's entry class, written from this app's calls. No platform app or server is
// reached: isInstall asks the PackageManager for the platform's app package, and getPlatformInfo
// (social sign-in) answers at once with an identity made from the platform name, e.g. for WEIXIN
// uid/openid "uid_weixin"/"openid_weixin", unionid "unionid_weixin", name "weixin_user".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** onComplete 的 action 参数：取用户资料 */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private UMShareConfig mConfig = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String p = platform.name().toLowerCase();
        Map<String, String> map = new HashMap<>();
        map.put("uid", "uid_" + p);
        map.put("openid", "openid_" + p);
        map.put("unionid", "unionid_" + p);
        map.put("name", p + "_user");
        map.put("screen_name", p + "_user");
        map.put("iconurl", "");
        map.put("profile_image_url", "");
        map.put("gender", "");
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_GET_PROFILE, map);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
