// Stand-in for the Huawei HMS game SDK class of this name, written from the calls of the app's
// com.huawei.hms.support.api.game.floatwindow files; the game box app and HMS are not there.
// A marker type: the callers only hand instances to GameboxService.
package com.huawei.hms.support.api.game.gamebox;

public interface BuoyCallback {
}
