// Stand-in for the common type of the Baichuan pages the app opens (AlibcPage, AlibcShopPage).
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
