/*
 * Holds an order list reply. items reuses TBIndentInfo's item type, mallteam lists cid and title
 * pairs, and count gives four String totals. Every class here is Serializable.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

//商城订单，条目与淘宝订单同型
public class StoreIndentInfo implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        /**
         * Serializing this list works only while TBIndentInfo.data.items keeps implementing
         * Serializable.
         */
        public List<TBIndentInfo.data.items> items;
        public List<Mallteam> mallteam;
        public Count count;

        public static class Mallteam implements Serializable {
            public String cid;
            public String title;
        }

        public static class Count implements Serializable {
            public String all;
            public String wait;
            public String finish;
            public String invalid;
        }
    }
}
