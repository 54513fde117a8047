/*
 * Encodes text as a QR code on a new thread, paints the module matrix into an ARGB bitmap pixel by
 * pixel, and posts the bitmap, or null on failure, to the listener on the main thread.
 */
package com.app.bfb.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成：在后台线程编码，结果（失败为 null）在主线程回调
 */
public class QRCodeUtil {

    public static void getQRCodeBitmap(final String content, final int width, final int height, final TaskFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    // UTF-8 keeps non-ASCII text intact, level H gives the strongest error
                    // correction, and MARGIN 1 limits the quiet zone to one module.
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    hints.put(EncodeHintType.MARGIN, 1);
                    BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                    // Row-major layout: pixel (x, y) sits at y * width + x, e.g. width 200, x 5, y
                    // 2 lands at index 405.
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }
                    bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can capture it; the listener is
                // called on failure too.
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(result);
                    }
                });
            }
        }).start();
    }

    public interface TaskFinishListener {
        void onFinish(Bitmap bitmap);
    }
}
