/*
 * Keeps IM values in the private SharedPreferences file im_config through static methods that each
 * look the file up again through sp(). Setters store with apply(), which updates the in-memory
 * values at once and writes to disk later.
 */
package im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bfb.MainApplication;

/**
 * IM 的本地缓存（SharedPreferences）：被挤下线时的用户名和头像、待处理的好友申请数
 */
public class SharePreferenceManager {
    private static final String FILE_NAME = "im_config";
    private static final String KEY_CACHED_USERNAME = "cached_username";
    private static final String KEY_CACHED_AVATAR_PATH = "cached_avatar_path";
    private static final String KEY_CACHED_NEW_FRIEND_NUM = "cached_new_friend_num";

    /**
     * Looked up through MainApplication.sInstance on every call, so that instance must already be
     * set before any method here runs.
     */
    private static SharedPreferences sp() {
        return MainApplication.sInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        sp().edit().putString(KEY_CACHED_USERNAME, username).apply();
    }

    public static void setCachedAvatarPath(String path) {
        sp().edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
    }

    /**
     * 缓存的新好友申请数，没有时为 0
     */
    public static int getCachedNewFriendNum() {
        return sp().getInt(KEY_CACHED_NEW_FRIEND_NUM, 0);
    }
}
