/*
 * Forwards each game-box listener result, code and response unchanged, to finishGameboxBuoy on the
 * manager it was given.
 */
package com.huawei.hms.support.api.game.floatwindow;

import com.huawei.hms.support.api.game.gamebox.BuoyManager;

class FinishBuoyCallback implements BuoyManager.Listener {
    final FloatWindowManager mOuter;
    FinishBuoyCallback(FloatWindowManager outer) {
        mOuter = outer;
    }
    @Override
    public void onResult(int code, String resp) {
        mOuter.finishGameboxBuoy(code, resp);
    }
}
