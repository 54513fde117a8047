/*
 * Maps data.data.group as a list of untyped maps, so readers must cast each value they take out.
 */
package com.app.bfb.entites;

import java.util.List;
import java.util.Map;

//淘宝订单页 JSONP 中的 json
public class TbIndentFromCookieInfo {

    public Data data;

    public static class Data {
        public Data2 data;

        public static class Data2 {
            public List<Map<String, Object>> group;
        }
    }
}
