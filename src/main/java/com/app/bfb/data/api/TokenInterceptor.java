package com.app.bfb.data.api;

import com.app.bfb.eventbus.EventReLogin;
import com.app.bfb.util.aes.StorageUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录态请求头（与后端约定，后端只认这些）：
 * - 已登录（StorageUserInfo.getRegisterState()）时，每个请求加
 *   `uid: <StorageUserInfo.getUID()>` 和 `token: <StorageUserInfo.getToken()>`；
 *   带 `newApi` 头的请求（新接口）另加 `Authorization: Bearer <StorageUserInfo.getAccessToken()>`。
 * - 响应 HTTP 状态码 401（登录过期）时，在 EventBus.getDefault() 上 post 一个 EventReLogin，
 *   并照常返回该响应（请求方走 onFailed）。
 * 本拦截器排在 DefaultHeaderInterceptor 之前，所以还能看到 `newApi` 标记头，由后者去掉。
 */
public class TokenInterceptor implements Interceptor {

    private static final int CODE_LOGIN_EXPIRED = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (StorageUserInfo.getRegisterState()) {
            Request.Builder builder = request.newBuilder()
                    .header("uid", StorageUserInfo.getUID())
                    .header("token", StorageUserInfo.getToken());
            if (request.header("newApi") != null) {
                builder.header("Authorization", "Bearer " + StorageUserInfo.getAccessToken());
            }
            request = builder.build();
        }
        Response response = chain.proceed(request);
        if (response.code() == CODE_LOGIN_EXPIRED) {
            EventBus.getDefault().post(new EventReLogin());
        }
        return response;
    }
}
