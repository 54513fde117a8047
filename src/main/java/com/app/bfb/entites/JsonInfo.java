/*
 * Field-only holder; the shared Data carries every key these calls may return, each one as a
 * string.
 */
package com.app.bfb.entites;

//登录、注册、重置密码的返回
public class JsonInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String la_sign;
        public String name;
        public String uid;
        public String token;
        public String ecode;
        public String is_exist;
    }
}
