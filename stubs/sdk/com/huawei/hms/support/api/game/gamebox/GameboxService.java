// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// Every request answers its callback at once with BIND_FAILED (10, no data): the game box
// cannot be bound. Buoy callbacks and the sub-account listener are only kept.
package com.huawei.hms.support.api.game.gamebox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GameboxService {
    public static final int BIND_FAILED = 10;

    private static final GameboxService INSTANCE = new GameboxService();
    private final List<BuoyCallback> mBuoyCallbacks = new ArrayList<>();
    private BuoyManager.Listener mSwitchSubAccountListener;

    public static GameboxService getInstance() {
        return INSTANCE;
    }

    public synchronized void addBuoyCallback(BuoyCallback callback) {
        mBuoyCallbacks.add(callback);
    }

    public synchronized void removeBuoyCallback(BuoyCallback callback) {
        mBuoyCallbacks.remove(callback);
    }

    public void setSwitchSubAccountListener(BuoyManager.Listener listener) {
        mSwitchSubAccountListener = listener;
    }

    public void showBuoy(Context context, GameboxRequests.Callback callback, int gravity, String cpId,
                         String packageName, String appId) {
        callback.onResult(BIND_FAILED, null);
    }

    public void loadBuoy(Context context, GameboxRequests.Callback callback, String cpId, String packageName,
                         String appId) {
        callback.onResult(BIND_FAILED, null);
    }

    public void requestRedInfo(Context context, GameboxRequests.Callback callback, String cpId,
                               String packageName, String appId) {
        callback.onResult(BIND_FAILED, null);
    }
}
