/*
 * Holds a response with the int flags tkljump, tanChuang and if_see, the strings host and
 * yaoqingma, and a list of slides that mix link, product and package fields; coupon and price are
 * doubles while sale stays a String.
 */
package com.app.bfb.entites;

import java.util.List;

public class SlidesInfo {

    public int code;
    public String msg;
    public data data;

    public class data{

        public int tkljump;
        public String yaoqingma;

        public int tanChuang;
        public int if_see;
        public String host;
        public List<SlidesInfo.data.slides> slides;


        public class slides{

            public String android_package;
            public String choose;
            public String kl;
            public String fanli_je;
            public String shareimg;
            public String url;
            public String nick;
            public String title;
            public String shopid;
            public String list_id;
            public String search;
            public double coupon;
            public double price;
            public String sale;
            public String img;

        }

    }
}
