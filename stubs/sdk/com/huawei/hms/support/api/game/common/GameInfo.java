// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
package com.huawei.hms.support.api.game.common;

public class GameInfo {
    public static String getSdkVersion() {
        return "0";
    }

    /** HMS 不存在 */
    public static String getHmsVersion() {
        return "0";
    }
}
