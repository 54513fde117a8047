/*
 * Holds ten double totals: an _all value for tb, mall, pdd and other, plus _sharemoney and
 * _passive pairs for tb, mall and pdd.
 */
package com.app.bfb.entites;

//钱包收益汇总
public class WalletUserInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public double tb_all;
        public double mall_all;
        public double pdd_all;
        public double other_all;
        public double tb_sharemoney;
        public double tb_passive;
        public double mall_sharemoney;
        public double mall_passive;
        public double pdd_sharemoney;
        public double pdd_passive;
    }
}
