// Stand-in for the Baichuan shop page, written from this app's calls; it keeps the shop id.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    public final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
