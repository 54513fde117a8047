/*
 * Holds one paged product list response: status code, message and a Data block with the current
 * page, total, product items and a list of Nav categories. Every nested type implements
 * Serializable, so the whole response can be serialized.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class CommodityInfo2 implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public static class Data  implements Serializable{
        public int current_page;
        public int if_see;
        public List<items> items;
        public int total;
        public List<Nav> nav;


        public static class Nav implements Serializable{
            public String catid;
            public String title;
            public String img;
        }

        public static class items implements Serializable{
            public String data_id;
            public String title;
            public int sell;
            public String quan_price;
            public String lq_url;
            public String fanli_je;
            public String price;
            public String img;
            public String nick;
            public String cid;
            /**
             * quanhoujia is a double while quan_price and price are Strings, so arithmetic across
             * them needs parsing on the String side.
             */
            public double quanhoujia;
            public String isshare;
            public String tuijian;
            public int laiyuan;
        }

    }
}
