/*
 * Wraps one private preferences file with typed getters and setters grouped by feature. Every call
 * gets the file through MainApplication.sInstance, so that instance must be set before any method
 * runs. Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write already sees the new value. Every getter passes a
 * default, so keys that are absent read as "", 0, false or true rather than failing.
 */
package com.app.bfb.util.aes;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bfb.MainApplication;

/**
 * 本地保存的用户信息和开关（SharedPreferences）。
 * 登录信息由 Util.applyUser 写入、Util.quit 清除；其余设置退出登录后保留。
 */
public class StorageUserInfo {
    /**
     * All keys share this file name; changing it leaves values saved under the old file
     * unreadable.
     */
    private static final String FILE_NAME = "user_info";

    /**
     * These seven keys must match both setUser and clearUser. A key added to only one of them
     * would either survive logout or never be written.
     */
    private static final String KEY_REGISTER_STATE = "register_state";
    private static final String KEY_NAME = "name";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ECODE = "ecode";
    private static final String KEY_IS_EXIST = "is_exist";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * Key strings are the stored names; renaming one loses any value already saved under the old
     * name.
     */
    private static final String KEY_USER_VERSIONS = "user_versions";
    private static final String KEY_UPDATE_SHOW_NEXT = "update_show_next";
    private static final String KEY_DOWNLOAD_APK_SIZE = "download_apk_size";
    private static final String KEY_CHOICENESS_SWITCH = "choiceness_switch";
    private static final String KEY_INCOME_SWITCH = "income_switch";
    private static final String KEY_SYSTEM_SWITCH = "system_switch";
    private static final String KEY_NEW_USER_NOTICE = "new_user_notice";
    private static final String KEY_TB_SHARE_AUTH = "tb_share_auth";
    private static final String KEY_TB_BUY_AUTH = "tb_buy_auth";
    private static final String KEY_TB_SHARE_AUTH_TOAST = "tb_share_auth_toast";
    private static final String KEY_SEEK_CLIPBOARD_CONTENT = "seek_clipboard_content";

    /**
     * Fetched on every call rather than cached; the platform returns the same instance for the
     * same file name.
     */
    private static SharedPreferences sp() {
        return MainApplication.sInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /*------------------------------------------------ 登录 ------------------------------------------------*/

    /**
     * 保存登录用户，之后 getRegisterState 为 true
     */
    public static void setUser(String name, String uid, String token, String ecode, String isExist, String accessToken) {
        // All seven values go into one editor, so they become visible together rather than one at
        // a time.
        sp().edit()
                .putBoolean(KEY_REGISTER_STATE, true)
                .putString(KEY_NAME, name)
                .putString(KEY_UID, uid)
                .putString(KEY_TOKEN, token)
                .putString(KEY_ECODE, ecode)
                .putString(KEY_IS_EXIST, isExist)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .apply();
    }

    /**
     * 清除登录信息（退出登录）
     */
    public static void clearUser() {
        // Keys are removed rather than overwritten, so every getter falls back to its default and
        // getRegisterState reads false.
        sp().edit()
                .remove(KEY_REGISTER_STATE)
                .remove(KEY_NAME)
                .remove(KEY_UID)
                .remove(KEY_TOKEN)
                .remove(KEY_ECODE)
                .remove(KEY_IS_EXIST)
                .remove(KEY_ACCESS_TOKEN)
                .apply();
    }

    /**
     * 是否已登录
     */
    public static boolean getRegisterState() {
        // Defaults to false, so a fresh install or a cleared user reads as logged out.
        return sp().getBoolean(KEY_REGISTER_STATE, false);
    }

    /**
     * 未登录时为 ""（放进请求参数的 Map 也不会是 null）
     */
    public static String getUID() {
        return sp().getString(KEY_UID, "");
    }

    public static String getToken() {
        // Like getUID, an absent token reads as "".
        return sp().getString(KEY_TOKEN, "");
    }

    public static String getAccessToken() {
        return sp().getString(KEY_ACCESS_TOKEN, "");
    }

    /*------------------------------------------------ 版本 ------------------------------------------------*/

    /**
     * 上次看过引导页的版本，没有时为 ""
     */
    public static String getUserVersions() {
        return sp().getString(KEY_USER_VERSIONS, "");
    }

    public static void setUserVersions(String versions) {
        sp().edit().putString(KEY_USER_VERSIONS, versions).apply();
    }

    /**
     * 更新弹窗"下次再说"
     */
    public static void setUserUpdateShowNext(int showNext) {
        // Stored as an int under its own key.
        sp().edit().putInt(KEY_UPDATE_SHOW_NEXT, showNext).apply();
    }

    /*------------------------------------------------ 安装包下载 ------------------------------------------------*/

    public static long getDownloadApkSize() {
        // 0 when no size has been recorded.
        return sp().getLong(KEY_DOWNLOAD_APK_SIZE, 0);
    }

    public static void setDownloadApkSize(long size) {
        sp().edit().putLong(KEY_DOWNLOAD_APK_SIZE, size).apply();
    }

    /*------------------------------------------------ 通知开关（默认打开） ------------------------------------------------*/

    public static boolean getChoicenessSwitch() {
        // Defaults to true, so each switch is on until the user turns it off.
        return sp().getBoolean(KEY_CHOICENESS_SWITCH, true);
    }

    public static void setChoicenessSwitch(boolean on) {
        sp().edit().putBoolean(KEY_CHOICENESS_SWITCH, on).apply();
    }

    public static boolean getIncomeSwitch() {
        return sp().getBoolean(KEY_INCOME_SWITCH, true);
    }

    public static void setIncomeSwitch(boolean on) {
        sp().edit().putBoolean(KEY_INCOME_SWITCH, on).apply();
    }

    public static boolean getSystemSwitch() {
        return sp().getBoolean(KEY_SYSTEM_SWITCH, true);
    }

    public static void setSystemSwitch(boolean on) {
        sp().edit().putBoolean(KEY_SYSTEM_SWITCH, on).apply();
    }

    /*------------------------------------------------ 新人须知 ------------------------------------------------*/

    /**
     * 新人须知是否已看过
     */
    public static boolean getNewUserNotice() {
        return sp().getBoolean(KEY_NEW_USER_NOTICE, false);
    }

    /**
     * Only ever writes true; nothing here sets the flag back to false.
     */
    public static void setNewUserNotice() {
        sp().edit().putBoolean(KEY_NEW_USER_NOTICE, true).apply();
    }

    /*------------------------------------------------ 淘宝授权提示（"次数_时间戳"） ------------------------------------------------*/

    public static String getTBShareAuth() {
        // The stored text is returned as is; splitting it into count and timestamp is left to the
        // caller, and "" means nothing is recorded.
        return sp().getString(KEY_TB_SHARE_AUTH, "");
    }

    public static void setTBShareAuth(String value) {
        sp().edit().putString(KEY_TB_SHARE_AUTH, value).apply();
    }

    public static String getTBBuyAuth() {
        return sp().getString(KEY_TB_BUY_AUTH, "");
    }

    public static void setTBBuyAuth(String value) {
        sp().edit().putString(KEY_TB_BUY_AUTH, value).apply();
    }

    public static String getTBShareAuthToast() {
        return sp().getString(KEY_TB_SHARE_AUTH_TOAST, "");
    }

    public static void setTBShareAuthToast(String value) {
        sp().edit().putString(KEY_TB_SHARE_AUTH_TOAST, value).apply();
    }

    /*------------------------------------------------ 剪贴板 ------------------------------------------------*/

    /**
     * 上次弹过搜索框（或自己复制）的剪贴板内容，相同内容不再弹
     */
    public static String getUserSeekClipboardContent() {
        // Defaults to "", so any non-empty clipboard text differs from it on first use.
        return sp().getString(KEY_SEEK_CLIPBOARD_CONTENT, "");
    }

    public static void setUserSeekClipboardContent(String content) {
        sp().edit().putString(KEY_SEEK_CLIPBOARD_CONTENT, content).apply();
    }
}
