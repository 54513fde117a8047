/*
 * Collects a URL and headers in one OkHttp Request.Builder and wraps the built Request in a
 * RequestCall. The post flag, fixed at construction, decides in build whether an empty POST body
 * is attached. byte2hex is a standalone static helper.
 */
package com.app.bfb.okhttp.builder;

import com.app.bfb.okhttp.RequestCall;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttpUtils.get()/post() 返回的请求构建器：设 url 和请求头，build() 得到 RequestCall。
 */
public class OkHttpRequestBuilder {

    private final boolean post;
    private final Request.Builder builder = new Request.Builder();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    /**
     * 设置 url，并把 headers 加为请求头。
     */
    public OkHttpRequestBuilder addDefaultHeader(Map<String, String> headers, String url) {
        builder.url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value for the same name, so each key ends up with
                // one value.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public RequestCall build() {
        if (post) {
            // An empty body with no media type, because OkHttp requires a body for POST.
            builder.post(RequestBody.create(null, new byte[0]));
        }
        return new RequestCall(builder.build());
    }

    /**
     * 字节数组转十六进制字符串（大写）。
     */
    public static String byte2hex(byte[] b) {
        StringBuilder hs = new StringBuilder();
        for (byte value : b) {
            // Masking with 0xFF keeps negative bytes positive: byte -1 gives "ff", not "ffffffff".
            // A single digit such as "a" is padded to "0a" and becomes "0A" after toUpperCase.
            String stmp = Integer.toHexString(value & 0xFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toUpperCase();
    }
}
