/*
 * Holds one paged response: a status code and message plus a DataBeanX whose haoyou field is a
 * page of DataBean entries with paging counters and URLs around them. Each DataBean is a flat
 * record of String identifiers and counters and double money totals. SeekXiaJiInfo reuses
 * HaoyouBean for four of its fields, so changes to this page type reach both responses.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class CircleOfFriendsInfo implements Serializable {
    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        public HaoyouBean haoyou;

        public static class HaoyouBean {
            public int current_page;
            public String first_page_url;
            public int from;
            public int last_page;
            public String last_page_url;
            public String next_page_url;
            public String path;
            /**
             * per_page arrives as a String while the other page counters are int, so it must be
             * parsed before any arithmetic with them.
             */
            public String per_page;
            /**
             * Declared as Object, unlike next_page_url, so no type is fixed; callers must test or
             * cast it before use.
             */
            public Object prev_page_url;
            public int to;
            public int total;
            public List<DataBean> data;

            /**
             * DataBean implements Serializable on its own and every field is a String or double,
             * so a single entry can be serialized by itself.
             */
            public static class DataBean implements Serializable {
                public String id;
                public String daishu;
                public String d_id;
                public String t_id;
                public String qq;
                public String email;
                public String uidcode;
                public String lastlogintime;
                public String loginnum;
                public String totaltimes;
                public String times;
                public String shoppingtimes;
                public String totalshoptimes;
                /**
                 * Money values are double while counters such as times and loginnum are String, so
                 * totals over counters need parsing first.
                 */
                public double jd_money;
                public double pdd_money;
                public double total_money;
                public String jd_times;
                public String pdd_times;
                public String jd_totaltimes;
                public String pdd_totaltimes;
                public String uid;
                public String jg_username;
                public String ddusername;
                public String friends;
                public String regtime;
                public String tuijianren;
                public String members;
                public String webname;
                public String tjr;
                public String members_total;
                /**
                 * Fields ending in _1 and _2 repeat base fields such as members, times and money
                 * under separate suffixes; nothing here ties them to their base values.
                 */
                public String members_1;
                public String members_total_1;
                public String members_2;
                public String members_total_2;
                public String sharebonuses;
                public String shoppingtimes_1;
                public String shoppingtimes_2;
                public double jd_money_1;
                public double pdd_money_1;
                public double total_money_1;
                public double jd_money_2;
                public double pdd_money_2;
                public double total_money_2;
                public String jd_times_1;
                public String pdd_times_1;
                public String jd_times_2;
                public String pdd_times_2;
                public String times_1;
                public String times_2;
                public String sharebonuses_1;
                public String sharebonuses_2;
                public String friends_1;
                public String friends_2;
                public String friends_total;
                public String friends_total_1;
                public String friends_total_2;
            }
        }
    }

}
