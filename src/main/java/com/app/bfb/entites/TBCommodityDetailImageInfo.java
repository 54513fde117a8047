/*
 * Maps the JSON path data.wdescContent.pages, a list of Strings; only that path has fields here.
 */
package com.app.bfb.entites;

import java.util.List;

//淘宝商品详情图（mtop JSONP 中的 json）
public class TBCommodityDetailImageInfo {

    public Data data;

    public static class Data {
        public WdescContent wdescContent;

        public static class WdescContent {
            public List<String> pages;
        }
    }
}
