// Stand-in for the Baichuan trade entry, written from this app's calls. The Taobao app is not
// there to open pages in: show() reports that through callback.onFailure(TAOBAO_ABSENT, ...)
// and opens nothing, so the app's own fallback runs.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static final int TAOBAO_ABSENT = -1;

    /** taokeParams：本应用总传 null */
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(TAOBAO_ABSENT, "淘宝客户端未安装");
        }
        return TAOBAO_ABSENT;
    }
}
