/*
 * Field-only holder whose nested Data carries one string for each of two account kinds.
 */
package com.app.bfb.entites;

//账号绑定状态
public class BindingInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String qq;
        public String wechat;
    }
}
