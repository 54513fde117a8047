// Stand-in for the Baichuan URL page, written from this app's calls; it keeps the URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    public final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
