/*
 * Holds only the int code and msg of a reply.
 */
package com.app.bfb.entites;

//小程序分享（无调用处读取）
public class ShareXcxInfo {

    public int code;
    public String msg;
}
