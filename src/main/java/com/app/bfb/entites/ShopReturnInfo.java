/*
 * Holds a reply with nav entries (ID, title), mall entries (ID, type, title, img) and a String
 * total. Data, Nav and Mall all implement Serializable, so the whole object can be serialized in
 * one piece.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

//商城返利：分类与商城列表
public class ShopReturnInfo implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public List<Nav> nav;
        public List<Mall> malls;
        public String total;

        public static class Nav implements Serializable {
            public String ID;
            public String title;
        }

        public static class Mall implements Serializable {
            public String ID;
            public String type;
            public String title;
            public String img;
        }
    }
}
