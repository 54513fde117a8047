/*
 * Holds only the int code and msg of a reply.
 */
package com.app.bfb.entites;

//热门搜索（已改走 getHomeBanner）
public class SeekRealInfo {

    public int code;
    public String msg;
}
