// Stand-in for the Baichuan init callback (see AlibcTradeSDK).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
