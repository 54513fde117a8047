/*
 * header() replaces any existing value of the same name instead of adding a second one. So a
 * request that already carries version or platform ends up with exactly the values set here, and
 * the marker header is gone before the request proceeds.
 */
package com.app.bfb.data.api;

import com.app.bfb.MainApplication;
import com.app.bfb.util.Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加默认头 `version: <版本名>`、`platform: android`，并去掉 `newApi` 标记头
 * （它只给前面的 TokenInterceptor 用）。
 */
public class DefaultHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("version", Util.getVersionName(MainApplication.sInstance))
                .header("platform", "android")
                .removeHeader("newApi")
                .build();
        return chain.proceed(request);
    }
}
