/*
 * Bridges OkHttp's CookieJar hooks to a CookieStore; only the save direction does any work.
 */
package com.app.bfb.okhttp.cookie;

import com.app.bfb.okhttp.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 响应的 cookie 交给 CookieStore 保存；请求不带任何 cookie（后端不靠 cookie 会话）。
 */
public class CookieJarImpl implements CookieJar {

    private CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * synchronized on this jar, so concurrent responses add to the store one at a time.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // A fresh empty list on each call.
        return new ArrayList<>();
    }
}
