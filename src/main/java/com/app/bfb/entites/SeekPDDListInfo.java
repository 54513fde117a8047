/*
 * Holds a search reply with an int code, msg and data.items. Every item field is a String, so any
 * arithmetic on coupon, price or sale needs parsing first.
 */
package com.app.bfb.entites;

import java.util.List;

//拼多多搜索结果
public class SeekPDDListInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String title;
            public String coupon;
            public String quanhoujia;
            public String price;
            public String sale;
            public String shopTitle;
            public String img;
            public String shopid;
            public String fanli_je;
        }
    }
}
