/*
 * Holds a response of community tabs, each with a name, an int id and a list of nav entries
 * pairing a typename with a typeid; it carries no msg field.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

/**
 * 返回数据实体类
 */
public class CommunityTabDataInfo implements Serializable {

    public int code;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String tabname;
        public int tabid;
        public List<nav> nav;

        public static class nav implements Serializable {

            public String typename;
            public int typeid;
        }
    }
}
