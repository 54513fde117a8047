/*
 * Digests a string and renders the result as hex, rethrowing any lookup or encoding failure as
 * unchecked.
 */
package com.app.bfb.util.aes;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class Aes {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a byte such as -1 from sign-extending, so it prints as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
