/*
 * Entry point to a small request builder: get and post start a builder, and the requests share one
 * lazily created OkHttpClient. runOnUiThread posts work to the main looper.
 */
package com.app.bfb.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.app.bfb.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

/**
 * 简单的 OkHttp 封装：OkHttpUtils.get().url(url).build().execute(callback)。
 */
public class OkHttpUtils {

    private static OkHttpClient sClient;
    private static Handler sHandler;

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    /**
     * Synchronized so that concurrent first calls still create a single client.
     */
    static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * 切到主线程执行。
     */
    public static synchronized void runOnUiThread(Runnable runnable) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(runnable);
    }
}
