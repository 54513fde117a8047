// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// Nothing is sent: the event is only logged.
package com.huawei.hms.support.api.game.common;

import android.content.Context;
import android.util.Log;

public class GameReporter {
    private static final GameReporter INSTANCE = new GameReporter();

    public static GameReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String eventId, String value) {
        Log.i("GameReporter", eventId + ":" + value);
    }
}
