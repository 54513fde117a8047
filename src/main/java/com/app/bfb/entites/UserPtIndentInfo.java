/*
 * Holds an order list reply: data.total gives six String counts and data.items the orders. Unlike
 * the Taobao order type, item status here is an int, while price and fanli_je stay Strings.
 */
package com.app.bfb.entites;

import java.util.List;

//拼多多订单
public class UserPtIndentInfo {

    public int code;
    public String msg;
    public data data;

    public static class data {
        public total total;
        public List<items> items;

        /**
         * Every count is a String; parse them before adding any together.
         */
        public static class total {
            public String all;
            public String paid;
            public String group;
            public String confirm_receipt;
            public String audit_success;
            public String audit_fail;
        }

        public static class items {
            public int status;
            public String shop_title;
            public String img;
            public String title;
            public String orderId;
            public String createTime;
            public String fanli_je;
            public String itemNum;
            public String price;
        }
    }
}
