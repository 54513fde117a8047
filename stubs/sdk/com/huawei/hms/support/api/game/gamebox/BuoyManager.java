// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// Keeps the listeners by key; no buoy is ever shown, so dismiss has nothing to close.
package com.huawei.hms.support.api.game.gamebox;

import java.util.HashMap;
import java.util.Map;

public class BuoyManager {
    private static final BuoyManager INSTANCE = new BuoyManager();
    private final Map<String, Listener> mListeners = new HashMap<>();

    public interface Listener {
        void onResult(int code, String data);
    }

    public static BuoyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String key, Listener listener) {
        mListeners.put(key, listener);
    }

    public void dismiss() {
    }
}
