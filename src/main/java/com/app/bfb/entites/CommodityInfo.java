/*
 * Field-only response holder: a status code and message plus a data block with a total, a list of
 * item records and a list of navigation entries.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

//首页、分类、足迹等商品列表
public class CommodityInfo {

    public int code;
    public String msg;
    public data data;

    public static class data {
        public int if_see;
        public int total;
        public List<items> items;
        public List<Nav> nav;

        /**
         * Among these nested types only Nav implements Serializable, so only a navigation entry
         * can be passed as a Serializable value.
         */
        public static class Nav implements Serializable {
            public String catid;
            public String title;
            public String img;
        }

        public static class items {
            public String data_id;
            public String title;
            public String img;
            public String nick;
            public String url;
            public String lq_url;
            public String isshare;
            public String fanli_je;
            /**
             * Prices are doubles, while the rebate amount fanli_je and other item fields are
             * strings.
             */
            public double price_jian;
            public double discount_price;
            public double quanhoujia;
            public int sell;
            public int laiyuan_type;
        }
    }
}
