// Stand-in for the Baichuan trade result, written from this app's calls (resultType.name()).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public enum ResultType {
        TYPECART, TYPEPAY
    }

    public ResultType resultType;
}
