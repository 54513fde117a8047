package com.app.bfb.data.api;

import retrofit2.Call;

/**
 * Retrofit 请求结果回调，由 HttpHelperRetrofitImpl.CallbackImpl 在主线程调用。
 * 2xx 时 onSuccess(body)；非 2xx、网络错误或解析失败时 onFailed。
 */
public interface IHttpResponseListener<T> {
    void onSuccess(T data);

    void onFailed(Call<T> call, Throwable t);
}
