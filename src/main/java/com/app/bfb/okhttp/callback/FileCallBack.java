/*
 * Streams a response body to disk in 2 KB chunks, posts a progress fraction to the UI thread after
 * each chunk, and returns the written File.
 */
package com.app.bfb.okhttp.callback;

import com.app.bfb.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把响应体写到 destFileDir/destFileName，边写边在主线程回调 inProgress，返回写好的文件。
 */
public abstract class FileCallBack extends Callback<File> {

    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the length is unknown, so progress is reported only when total
        // is positive.
        final long total = response.body().contentLength();
        byte[] buf = new byte[2048];
        long sum = 0;
        int len;
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Each chunk captures its own final copy, since the posted Runnable may run after
                // sum has grown further. Example: with total 4096, the fraction after the first
                // 2048 bytes is 0.5.
                final long finalSum = sum;
                OkHttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (total > 0) {
                            inProgress(finalSum * 1.0f / total, total, id);
                        }
                    }
                });
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
