/*
 * Writes response cookies into a private SharedPreferences file, keyed by host and name. One
 * cookie name from one host is also copied into fixed keys together with an hour-level timestamp.
 * The two getters read those fixed keys back.
 */
package com.app.bfb.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 把响应带回的 cookie 存进 SharedPreferences（按 域名|名称，同名覆盖）。
 * pub.alimama.com 的 `_tb_token_` 另存一份，连同保存时刻（"yyyy/MM/dd/HH"），供淘宝搜索使用。
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_PREFIX = "cookie_";
    private static final String TB_COOKIE_HOST = "pub.alimama.com";
    private static final String TB_TOKEN_NAME = "_tb_token_";
    private static final String KEY_TB_TOKEN = "tb_token";
    private static final String KEY_TB_TOKEN_TIME = "tb_token_time";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void add(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Cookie cookie : cookies) {
            // The key is the prefix, the host, a pipe and the cookie name, e.g. host h and name
            // sid give "cookie_h|sid". A later cookie with the same host and name overwrites it.
            // toString stores attributes such as expiry along with the value.
            editor.putString(COOKIE_PREFIX + url.host() + "|" + cookie.name(), cookie.toString());
            if (TB_COOKIE_HOST.equals(url.host()) && TB_TOKEN_NAME.equals(cookie.name())) {
                editor.putString(KEY_TB_TOKEN, cookie.value());
                // The timestamp uses the default locale and time zone; code that reads it must
                // parse the same pattern.
                editor.putString(KEY_TB_TOKEN_TIME, new SimpleDateFormat("yyyy/MM/dd/HH", Locale.getDefault()).format(new Date()));
            }
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 没有时返回 null
     */
    public String getTBtoken() {
        return cookiePrefs.getString(KEY_TB_TOKEN, null);
    }

    public String getTBtokenTime() {
        return cookiePrefs.getString(KEY_TB_TOKEN_TIME, null);
    }
}
