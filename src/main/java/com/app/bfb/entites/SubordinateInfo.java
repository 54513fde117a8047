/*
 * Holds only the int code and msg of a reply.
 */
package com.app.bfb.entites;

//下级列表（无调用处读取）
public class SubordinateInfo {

    public int code;
    public String msg;
}
