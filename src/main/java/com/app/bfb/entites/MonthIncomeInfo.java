/*
 * Field-only holder with a list of per-period entries. Each entry is labelled by tag and date and
 * holds its income amounts as doubles.
 */
package com.app.bfb.entites;

import java.util.List;

//月度收益
public class MonthIncomeInfo {

    public int code;
    public String msg;
    public List<data> data;

    public static class data {
        public String tag;
        public String date;
        public double jifenbao;
        public double share;
        public double tg;
        public double money;
        public double taobao;
        public double mall;
        public double pdd;
        public double other;
    }
}
