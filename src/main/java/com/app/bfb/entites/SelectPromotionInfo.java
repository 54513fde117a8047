/*
 * Holds a reply whose data.res is a list of entries, each pairing an img String with a url.
 */
package com.app.bfb.entites;

import java.util.List;

//精选活动
public class SelectPromotionInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public List<Res> res;

        public static class Res {
            public String img;
            public String url;
        }
    }
}
