/*
 * Field-only holder with a list of detail entries under data. Every entry field, amounts included,
 * is a string, so any arithmetic on them needs parsing first.
 */
package com.app.bfb.entites;

import java.util.List;

//收益明细
public class IncomeDetailsInfo {

    public int code;
    public String msg;
    public data data;

    public static class data {
        public List<details> details;

        public static class details {
            public String addTime;
            public String shijian;
            public String type;
            public String createTime;
            public String source;
            public String daishu;
            public String haoyou;
            public String leave_je;
            public String money;
            public String islook;
        }
    }
}
