// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// There is no game UI to refresh.
package com.huawei.hms.support.api.game.ui.manager;

import android.app.Activity;

public class GameUiManager {
    private static final GameUiManager INSTANCE = new GameUiManager();

    public static GameUiManager getInstance() {
        return INSTANCE;
    }

    public void refresh(Activity activity) {
    }
}
