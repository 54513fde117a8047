/*
 * Holds a search reply with no code field. data.pageList lists items where couponAmount, zkPrice
 * and tkRate are doubles, biz30day is an int and every other field is a String. info carries only
 * message.
 */
package com.app.bfb.entites;

import java.util.List;

//阿里妈妈搜索结果
public class SeekListInfo {

    public data data;
    public info info;

    public static class data {
        public List<pageList> pageList;

        public static class pageList {
            public String title;
            public String pictUrl;
            public String shopTitle;
            public String userType;
            public double couponAmount;
            public double zkPrice;
            public int biz30day;
            public String auctionId;
            public String fanli_je;
            public double tkRate;
        }
    }

    public static class info {
        public String message;
    }
}
