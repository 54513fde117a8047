// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
package com.huawei.hms.support.api.game.gamebox;

public class GameboxRequests {
    public interface Callback {
        void onResult(int code, String resp);
    }
}
