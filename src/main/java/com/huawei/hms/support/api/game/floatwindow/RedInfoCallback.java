/*
 * Receives the red-dot info response. A null response is dropped with an error log; otherwise it
 * is logged and handed to parseBuoyRedInfo. The result code is only logged, never checked.
 */
package com.huawei.hms.support.api.game.floatwindow;

import com.huawei.hms.support.api.game.gamebox.GameboxRequests;
import com.huawei.hms.support.log.LogUtil;

class RedInfoCallback implements GameboxRequests.Callback {
    final FloatWindowManager mOuter;
    RedInfoCallback(FloatWindowManager outer) {
        mOuter = outer;
    }

    @Override
    public void onResult(int result, String resp) {
        if (resp == null) {
            LogUtil.error("FloatWindowManager", "getBuoyRedInfo resp is null");
            return;
        }
        LogUtil.info("FloatWindowManager", "getBuoyRedInfo onResult result:" + result + ", data:" + resp);
        mOuter.parseBuoyRedInfo(resp);
    }
}
