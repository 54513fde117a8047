/*
 * Runs one built Request on the shared client, either blocking or queued. The queued path turns
 * network failures and non-2xx responses into onError. Successful bodies are parsed on the
 * background thread and then delivered on the main thread.
 */
package com.app.bfb.okhttp;

import com.app.bfb.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：execute() 同步执行；execute(callback) 异步执行，回调在主线程。
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getClient().newCall(request).execute();
    }

    public <T> void execute(final Callback<T> callback) {
        // Every callback receives this same id, 0.
        final int id = 0;
        callback.onBefore(request, id);
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Non-2xx codes are thrown and then caught below, so they follow the same
                    // error path as network failures.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // Parsing runs here on OkHttp's worker thread; only the delivery is posted to
                    // the main thread.
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e, id);
                } finally {
                    // The response is closed in every case, including after a parse error, so
                    // parseNetworkResponse must finish reading the body before it returns.
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Callback<?> callback, final Call call, final Exception e, final int id) {
        OkHttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
