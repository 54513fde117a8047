/*
 * Field-only holder; data gives an int onoff together with title, url and tag strings.
 */
package com.app.bfb.entites;

//红包、新人须知弹窗
public class RedPacketInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public int onoff;
        public String title;
        public String url;
        public String tag;
    }
}
