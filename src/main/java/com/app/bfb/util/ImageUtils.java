/*
 * Writes a bitmap to a file path in the given format at full quality, and can recycle it
 * afterwards.
 */
package com.app.bfb.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class ImageUtils {

    /**
     * 保存到 path（自动创建目录），recycle 为 true 时保存后回收 bitmap
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        // A recycled bitmap can't be compressed, so it is rejected before any file or directory is
        // created.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean ok = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            ok = bitmap.compress(format, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Recycling happens whether or not the write succeeded, so with recycle true the caller
        // must not use the bitmap after this call.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok;
    }
}
