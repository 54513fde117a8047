// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// Stores into the app's own SharedPreferences file "hms_game".
package com.huawei.hms.support.api.game.common;

import android.content.Context;

public class GamePreferences {
    private static final GamePreferences INSTANCE = new GamePreferences();

    public static GamePreferences getInstance() {
        return INSTANCE;
    }

    public void put(Context context, String key, String value) {
        context.getSharedPreferences("hms_game", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
