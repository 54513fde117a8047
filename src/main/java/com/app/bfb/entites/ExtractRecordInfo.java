/*
 * Field-only holder with a list of records under data; each record holds its amount twice, once as
 * a double and once as a string.
 */
package com.app.bfb.entites;

import java.util.List;

//提现记录
public class ExtractRecordInfo {

    public int code;
    public String msg;
    public data data;

    public static class data {
        public List<records> records;

        public static class records {
            public String type;
            public double money;
            public String money2;
            public String addTime;
            public String why;
            public String status;
            public String doTime;
            public String account;
        }
    }
}
