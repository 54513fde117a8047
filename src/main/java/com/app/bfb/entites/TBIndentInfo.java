/*
 * Holds an order list reply: data carries five String counts and a list of items. Only items
 * implements Serializable, and StoreIndentInfo reuses it inside its own Serializable data, so that
 * marker must stay.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

//淘宝订单
public class TBIndentInfo {

    public int code;
    public String msg;
    public data data;

    public static class data {
        public String all;
        public String wait;
        public String finish;
        public String invalid;
        public String history;
        public List<items> items;

        public static class items implements Serializable {
            public String status;
            public String shop;
            public String title;
            public String orderId;
            public String createTime;
            public String payTime;
            public String mallName;
            public String mall_id;
            public String notes;
            public String money;
            public String itemNum;
            /**
             * price is the one numeric field; money and every other field are Strings.
             */
            public double price;
        }
    }
}
