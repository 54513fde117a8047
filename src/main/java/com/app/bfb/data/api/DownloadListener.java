/*
 * Progress arrives as a whole-number percent; success hands over the saved file, and failure the
 * Retrofit call and its error.
 */
package com.app.bfb.data.api;

import java.io.File;

import retrofit2.Call;

/**
 * 新版本 apk 下载的进度与结果回调（HttpHelperRetrofitImpl.downloadApk），在主线程调用。
 */
public interface DownloadListener {
    void onProgress(int percent);

    void onFinish(File file);

    void onFailed(Call call, Throwable t);
}
