/*
 * Response handling contract: parseNetworkResponse turns a raw response into a T for onResponse,
 * onError receives the Call and an Exception, and onBefore and inProgress are optional no-op
 * hooks.
 */
package com.app.bfb.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RequestCall.execute(Callback) 的回调。parseNetworkResponse 在网络线程执行，其余都在主线程。
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
