/*
 * A single shared instance provides an interceptor; once added to an OkHttp builder through with,
 * it rewrites each outgoing request before passing it down the chain. Domains are registered by
 * name with putDomain in a concurrent map, so registration and lookups may happen on different
 * threads. A request whose header names an unregistered domain still loses the header but keeps
 * its original URL.
 */
package com.app.bfb.data;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 多 baseUrl 支持：请求带 `Domain-Name: xxx` 头时，把地址的 scheme/host/port 换成 putDomain 登记的地址，
 * 并把登记地址的路径加在请求路径前面（"/banners" + other ⇒ http://other.../app/v1/banners），
 * 然后去掉 Domain-Name 头。没有该头的请求原样放行。
 */
public class RetrofitUrlManager {

    private static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager sInstance = new RetrofitUrlManager();

    private final Map<String, HttpUrl> mDomains = new ConcurrentHashMap<>();

    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return sInstance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    public void putDomain(String domainName, String domainUrl) {
        // HttpUrl.parse returns null for a string it cannot parse, and ConcurrentHashMap rejects
        // null values, so domainUrl has to be a well-formed absolute URL.
        mDomains.put(domainName, HttpUrl.parse(domainUrl));
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = mDomains.get(domainName);
        if (domain != null) {
            String domainPath = domain.encodedPath();
            // The trailing slash is trimmed so the join with the request path, which starts with
            // '/', has one slash: '/app/v1/' plus '/banners' becomes '/app/v1/banners'.
            if (domainPath.endsWith("/")) {
                domainPath = domainPath.substring(0, domainPath.length() - 1);
            }
            // The query string survives because the builder starts from the request's own URL;
            // only scheme, host, port and path are replaced.
            HttpUrl url = request.url().newBuilder()
                    .scheme(domain.scheme())
                    .host(domain.host())
                    .port(domain.port())
                    .encodedPath(domainPath + request.url().encodedPath())
                    .build();
            builder.url(url);
        }
        return builder.build();
    }
}
