// Stand-in for the Baichuan show parameters, written from this app's calls; it keeps its values.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;
    public final boolean clientWebView;

    public AlibcShowParams(OpenType openType, boolean clientWebView) {
        this.openType = openType;
        this.clientWebView = clientWebView;
    }
}
