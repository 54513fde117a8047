/*
 * Byte-level file copy, and a JPEG compressor that lowers quality step by step to fit a size
 * limit.
 */
package com.app.bfb.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件和图片压缩
 */
public class FileUtil {

    /**
     * JPEG 压缩，质量从 100 起每次降 10，直到不超过 maxKb 或质量降到 10
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: maxKb 100 and a 300 KB result at quality 100 retry at 90, 80 and so on. At
        // quality 10 the loop stops even if the result is still too large.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset discards the previous attempt, so out.size measures only the newest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks, so a large file never sits in memory whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
