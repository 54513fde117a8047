/*
 * Field-only holder for a status code, a message and one string payload.
 */
package com.app.bfb.entites;

//通用返回：data 为字符串（链接、提示等）
public class BasicInfo {

    public int code;
    public String msg;
    public String data;
}
