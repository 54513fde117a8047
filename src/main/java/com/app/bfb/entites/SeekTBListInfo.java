/*
 * Holds a search reply with an int code, msg, and data holding an int if_see and a list. Every
 * list item field is a String, numbers included, so it must be parsed before arithmetic.
 */
package com.app.bfb.entites;

import java.util.List;

//淘宝搜索结果
public class SeekTBListInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int if_see;
        public List<ListBean> list;

        public static class ListBean {
            public String title;
            public String coupon;
            public String price;
            public String sale;
            public String shopTitle;
            public String img;
            public String shopid;
            public String fanli_je;
        }
    }
}
