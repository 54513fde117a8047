/*
 * Holds a paged list of orders, each with an order number, source, int status, pay and verify
 * times and a promotion_amount kept as a String.
 */
package com.app.bfb.entites;

import java.util.List;

public class ShareAwardInfo {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public String first_page_url;
        public int from;
        public int last_page;
        public String last_page_url;
        /**
         * next_page_url and prev_page_url are Object, so either may hold any value type and must
         * be checked before use as a String.
         */
        public Object next_page_url;
        public String path;
        public String per_page;
        public Object prev_page_url;
        public int to;
        public int total;
        public List<DataBean> data;

        public static class DataBean {

            public String order_sn;
            public String source;
            public int order_status;
            public String order_pay_time;
            public String order_verify_time;
            public String promotion_amount;
        }
    }
}
