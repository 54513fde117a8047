/*
 * Holds a message list response: data.items holds entries that mix product fields such as title,
 * prices, source and sales with message fields such as content, addtime, see and msgid.
 */
package com.app.bfb.entites;

import java.util.List;

public class InformInfo {

    public int code;
    public String msg;
    /**
     * The field shares its name with the inner class data, and items also has a String field named
     * data; in expressions data means the field, in type positions the class.
     */
    public data data;

    public class data {

        public List<data.items> items;
        public String del;
        public int tao_fanli;
        public String if_see;
        public int total;

        public class items {

            public String goods_title;
            public double discount_price;
            public double price_jian;
            public double fanli_je;
            public double quanhoujia;
            public String nick;
            public int laiyuan_type;
            public String data_id;
            public String url;
            public int sell;
            public String img;
            public String content;
            public String data;
            public String addtime;
            public int see;
            public int operation;
            public String xj_uid;
            public String xj_username;
            public String title;
            public int msgid;
            public String ddusername;
            public String jg_username;
        }

    }
}
