/*
 * Field-only holder whose data block carries two link strings.
 */
package com.app.bfb.entites;

//拼多多推广链接
public class PTUrlInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String short_url;
        public String mobile_url;
    }
}
